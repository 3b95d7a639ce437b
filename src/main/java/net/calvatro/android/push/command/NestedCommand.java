/*
 * Raw envelope whose data is itself another BaseCommand, checked by the base validity rule.
 */
package net.calvatro.android.push.command;

import android.content.Context;

public class NestedCommand extends BaseCommand {

    public NestedCommand(Context mContext, int code, String msg, BaseCommand data) {
        super(mContext, code, msg, data);
    }
}
