package net.calvatro.android.push.command;

import android.content.Context;

public class ExitResult extends BaseCommand {
    public ExitResult(Context context, int code, String message, Object data) {
        super(context, code, message, data);
    }
}
