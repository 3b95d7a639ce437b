package net.calvatro.android.command.handler;

import android.content.Context;

/**
 * 结果只需记录，无需交给游戏
 */
public class BindSessionHandler extends LogOnlyHandler {

	/**
	 * Results of this request are logged only; nothing reaches the game.
	 */
	public BindSessionHandler(Context appContext) {
		super(appContext);
	}
}
