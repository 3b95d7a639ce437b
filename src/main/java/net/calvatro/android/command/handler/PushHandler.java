package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.PushCommand;

public class PushHandler extends BaseHandler<PushCommand> {

	public PushHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public PushCommand newResponse(int code, String msg) {
		return new PushCommand(appContext, code, msg, null);
	}

	@Override
	public PushCommand parseResponse(String data) {
		// Starts as a code-14 result, so a parse failure or a null from Gson returns this instead
		// of null.
		PushCommand response = newResponse(14, null);
		try {
			PushCommand parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, PushCommand.class);
			// The context is not part of the JSON, so it is attached after parsing.
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(PushCommand response, Bundle... args) {
		// A code-3 command stops here: nothing is checked, handled or posted for it.
		if (response.getCode() == 3) {
			return;
		}
		PushCommand _response = response;
		// A command that fails hasResult is replaced by a code-14 "Check data failed" result.
		if (!response.hasResult()) {
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, PushCommand response, Bundle... args) {
		ResultDispatcher.postMessage(command, response);
	}
}
