package net.talrolor.sdk.lib.core.log;

import android.util.Log;

import net.kit.base.core.common.log.BaseLogger;

/**
 * 记录某个对象里捕获到的异常
 */
public class Logger extends BaseLogger {

    public static void log(String tag, Object who, Throwable error) {
        // who is logged as String.valueOf(who), so null appears as "null".
        log(Log.ERROR, tag, error, String.valueOf(who), new Object[0]);
    }
}
