/*
 * Envelope over UsernameList. Its hasResult is BaseCommand's, so an empty list still counts as a
 * result.
 */
package net.calvatro.android.push.command;

import android.content.Context;

public class UsernameListCommand extends BaseCommand<UsernameList> {

    public UsernameListCommand(Context mContext, int code, String msg, UsernameList data) {
        super(mContext, code, msg, data);
    }

}
