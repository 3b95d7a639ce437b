package net.calvatro.android.command.handler;

import net.calvatro.android.account.AccountManager;
import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.config.UrlSchemeConfig;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.ConfigCommand;

/**
 * 设备信息上报的应答带回客户端配置：成功即初始化完成，会话检查间隔（毫秒）按配置
 */
public class Command790 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			ConfigCommand command = (ConfigCommand) data;
			if (command.getCode() == 0 && command.getData().getConfig().getLogoutPolling() > 0) {
				AccountManager.getInstance(command.getContext())
						.setHeartbeatInterval(command.getData().getConfig().getLogoutPolling());
			}
			if (command.getCode() == 0) {
				UrlSchemeConfig.save(command.getContext(), command.getData().getConfig().getUrlSchemes());
			}
			ResultDispatcher.notifyInitFinished(command.getCode(), command.getMsg());
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
