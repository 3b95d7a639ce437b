package net.talrolor.sdk.core.task.log;

import net.calvatro.android.log.Logger;

public class TaskLog {

    public static void log(String message) {
        Logger.debug(message);
    }

    public static void format(String format, Object... args) {
        Logger.debug(String.format(format, args));
    }
}
