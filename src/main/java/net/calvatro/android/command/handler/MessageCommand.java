package net.calvatro.android.command.handler;

/**
 * 主线程上处理 ResultDispatcher.postMessage 投递的结果
 */
public interface MessageCommand {

	void handle(Object data);
}
