package net.calvatro.android.command.handler;

import android.content.Context;

/**
 * 结果只需记录，无需交给游戏
 */
public class Task785Handler extends LogOnlyHandler {

	/**
	 * Only passes the context on; all handling comes from LogOnlyHandler.
	 */
	public Task785Handler(Context appContext) {
		super(appContext);
	}
}
