package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.PayOrderResult;

public class PayOrderHandler extends BaseHandler<PayOrderResult> {

	public PayOrderHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public PayOrderResult newResponse(int code, String msg) {
		return new PayOrderResult(appContext, code, msg, null);
	}

	@Override
	public PayOrderResult parseResponse(String data) {
		// Starts as a code-14 result, so a parse failure or a null from Gson returns this instead
		// of null.
		PayOrderResult response = newResponse(14, null);
		try {
			PayOrderResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, PayOrderResult.class);
			// The context is not part of the JSON, so it is attached after parsing.
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(PayOrderResult response, Bundle... args) {
		PayOrderResult _response = response;
		// A result that fails hasResult is replaced by a code-14 "Check data failed" result; the
		// args still go to handle.
		if (!response.hasResult()) {
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, PayOrderResult response, Bundle... args) {
		ResultDispatcher.postMessage(command, response);
	}
}
