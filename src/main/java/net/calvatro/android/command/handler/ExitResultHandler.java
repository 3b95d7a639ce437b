package net.calvatro.android.command.handler;

import a.a.a.d_2;
import a.a.a.r;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.manager.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.ExitResult;

public class ExitResultHandler extends BaseHandler<ExitResult> {

	public ExitResultHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public ExitResult newResponse(int code, String msg) {
		return new ExitResult(appContext, code, msg, null);
	}

	@Override
	public ExitResult parseResponse(String data) {
		ExitResult response = newResponse(14, null);
		try {
			response = new r().a(d_2.IDENTITY).a()
					.a(data, ExitResult.class);
			response.setContext(appContext);
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(ExitResult response, Bundle... args) {
	    handle(response);
	}
	@Override
	public void process(int command, ExitResult response,
			Bundle... args) {
		ResultDispatcher.dispatch(command, response);
	}
}
