package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.GenericCommand;

public class LogOnlyHandler extends BaseHandler<GenericCommand> {

	public LogOnlyHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public GenericCommand newResponse(int code, String msg) {
		return new GenericCommand(appContext, code, msg, null);
	}

	@Override
	public GenericCommand parseResponse(String data) {
		// Code 14 stands unless parsing succeeds. Gson returns null for empty input, and the null
		// also lands in the catch.
		GenericCommand response = newResponse(14, null);
		try {
			// IDENTITY naming means the JSON keys must equal the Java field names exactly.
			GenericCommand parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, GenericCommand.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(GenericCommand response, Bundle... args) {
		// Code 3 is dropped without calling handle.
		if (response.getCode() == 3) {
			return;
		}
		GenericCommand _response = response;
		if (!response.hasResult()) {
			// A response without a result is replaced by code 14, so handle always gets a usable
			// response.
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, GenericCommand response, Bundle... args) {
		// Logging is the only effect; subclasses inherit this behaviour.
		Logger.debug("Request " + command + " result : " + response.getCode() + " " + response.getMsg());
	}
}
