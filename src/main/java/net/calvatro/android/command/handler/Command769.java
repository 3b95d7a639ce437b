package net.calvatro.android.command.handler;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.AccountInfo;
import net.calvatro.android.push.command.AccountResultCommand;

/**
 * 登录界面的结果：登录成功把用户交给游戏，否则告诉游戏未登录（code 非 0）
 */
public class Command769 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			AccountResultCommand command = (AccountResultCommand) data;
			AccountInfo account = command.getData() == null ? null : command.getData().getAccount();
			// Success needs both code 0 and an account.
			if (command.getCode() == 0 && account != null) {
				ResultDispatcher.getAccountListener().onLogin(0, account.getUser());
			} else {
				// Code 0 without an account is reported as 1, so the game never sees success with
				// a null user.
				ResultDispatcher.getAccountListener().onLogin(command.getCode() == 0 ? 1 : command.getCode(), null);
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
