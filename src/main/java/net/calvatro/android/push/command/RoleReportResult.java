package net.calvatro.android.push.command;

import android.content.Context;

/**
 * Untyped BaseCommand, and hasResult is not overridden.
 */
public class RoleReportResult extends BaseCommand {
    public RoleReportResult(Context context, int code, String message, Object data) {
        super(context, code, message, data);
    }
}
