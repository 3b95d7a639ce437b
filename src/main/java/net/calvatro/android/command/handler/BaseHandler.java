package net.calvatro.android.command.handler;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.command.TaskResult;
import net.calvatro.android.push.command.BaseCommand;

/**
 * 请求结果的处理：成功时把服务器的 {c,m,d} 解析成 T，否则按传输错误码生成 T，再交给 checkAndProcess
 */
public abstract class BaseHandler<T extends BaseCommand> {

	protected Context appContext;
	private int command;

	public BaseHandler(Context appContext) {
		this.appContext = appContext;
	}

	public abstract T newResponse(int code, String msg);

	public abstract T parseResponse(String data);

	public abstract void checkAndProcess(T response, Bundle... args);

	public abstract void process(int command, T response, Bundle... args);

	public void handle(TaskResult result, Bundle... args) {
		command = result.getTaskId();
		T response;
		if (result.getCode() == 0 && result.getData() != null) {
			response = parseResponse(result.getData().toString());
		} else {
			response = newResponse(result.getCode(), result.getMessage());
		}
		checkAndProcess(response, args);
	}

	public void handle(T response, Bundle... args) {
		process(command, response, args);
	}
}
