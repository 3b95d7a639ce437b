package net.calvatro.android.command.handler;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;

/**
 * 退出登录：通知游戏
 */
public class Command1025 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			ResultDispatcher.getAccountListener().onLogout(0);
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
