package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.OrderRequest;

public class PayOrderHandler extends BaseHandler<OrderRequest> {

	public PayOrderHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public OrderRequest newResponse(int code, String msg) {
		return new OrderRequest(appContext, code, msg, null);
	}

	@Override
	public OrderRequest parseResponse(String data) {
		OrderRequest response = newResponse(14, null);
		try {
			OrderRequest parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, OrderRequest.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(OrderRequest response, Bundle... args) {
		OrderRequest _response = response;
		if (!response.hasResult()) {
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, OrderRequest response, Bundle... args) {
		ResultDispatcher.postMessage(command, response);
	}
}
