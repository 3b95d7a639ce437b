/*
 * Logout envelope over LogoutData, using BaseCommand.hasResult with no further checks.
 */
package net.calvatro.android.push.command;

import android.content.Context;

/**
 * 登出命令执行结果
 */
public class LogoutResult extends BaseCommand<LogoutData> {

    public LogoutResult(Context mContext, int code, String msg, LogoutData data) {
        super(mContext, code, msg, data);
    }
}
