package net.calvatro.android.command.handler;

import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.BaseCommand;

/**
 * 账号信息请求的结果
 */
public class Command786 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			BaseCommand result = (BaseCommand) data;
			Logger.debug("user info result: " + result.getCode() + " " + result.getMsg());
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
