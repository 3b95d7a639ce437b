package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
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
			ExitResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, ExitResult.class);
			parsed.setContext(appContext);
			response = parsed;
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
		ResultDispatcher.postMessage(command, response);
	}
}
