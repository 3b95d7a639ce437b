/*
 * Static logging front end over BaseLogger. Each public method checks the shared enabled flag and,
 * when it is on, passes a level, the shared tag, an optional throwable, and a message or format
 * with its arguments to the inherited log call. The tag is computed once, when the class loads.
 */
package net.calvatro.android.log;

import net.kit.base.core.common.log.BaseLogger;
import net.talrolor.task.cipher.StringDecoder;

public class Logger extends BaseLogger {
	
	private static String tag = defaultTag();
	private static boolean enabled = true;
	
	/**
	 * Catches every Throwable, so a decoding failure cannot break class initialisation of the
	 * logger.
	 */
	private static String defaultTag() {
		try {
			return StringDecoder.decode("", "");
		} catch (Throwable e) {
			return "";
		}
	}

	public static void error(String message) {
		if (enabled) {
			log(6, tag, null, message, new Object[0]);
		}
	}

	public static void error(String message, Throwable exception) {
		if (enabled) {
			log(6, tag, exception, message, new Object[0]);
		}
	}

	public static void error(String format, Object... args) {
		if (enabled) {
			log(6, tag, null, format, args);
		}
	}

	public static void error(Throwable exception) {
		if (enabled) {
			log(6, tag, exception, null, new Object[0]);
		}
	}

	public static void debug(String message) {
		if (enabled) {
			log(3, tag, null, message, new Object[0]);
		}
	}

	public static void debug(String format, Object... args) {
	}

	public static void debug(Throwable exception) {
	}

	public static void verbose(String message) {
	}
	
}
