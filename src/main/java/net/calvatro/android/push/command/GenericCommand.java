/*
 * Raw-typed envelope for any data object; its accessors and hasResult come unchanged from
 * BaseCommand.
 */
package net.calvatro.android.push.command;

import android.content.Context;

public class GenericCommand extends BaseCommand {

    public GenericCommand(Context mContext, int code, String msg, Object data) {
        super(mContext, code, msg, data);
    }
}
