package net.calvatro.android.command.handler;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.listener.PushListener;
import net.calvatro.android.log.Logger;

/**
 * 推送消息取回后通知监听者
 */
public class Command772 implements MessageCommand {

	@Override
	public void handle(Object data) {
		try {
			PushListener listener = ResultDispatcher.getPushListener();
			// When no push listener is set, the result is dropped without notice.
			if (listener != null) {
				listener.onGetPushFinish();
			}
		} catch (Throwable e) {
			Logger.error(e);
		}
	}
}
