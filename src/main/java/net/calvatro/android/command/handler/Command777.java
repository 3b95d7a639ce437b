package net.calvatro.android.command.handler;

import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.RoleReportResult;

/**
 * 角色上报的结果
 */
public class Command777 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			RoleReportResult result = (RoleReportResult) data;
			// The result is only logged; nothing reaches the game.
			Logger.debug("role report result: " + result.getCode() + " " + result.getMsg());
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
