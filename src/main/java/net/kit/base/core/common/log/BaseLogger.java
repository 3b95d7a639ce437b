package net.kit.base.core.common.log;

import android.util.Log;

public class BaseLogger {

    protected static void log(int priority, String tag, Throwable error, String format, Object[] args) {
        String message = format == null ? "" : args.length == 0 ? format : String.format(format, args);
        if (error != null) {
            message = message + '\n' + Log.getStackTraceString(error);
        }
        Log.println(priority, tag == null ? "calvatro" : tag, message);
    }
}
