package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.ConfigCommand;

public class DeviceInfoHandler extends BaseHandler<ConfigCommand> {

	public DeviceInfoHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public ConfigCommand newResponse(int code, String msg) {
		return new ConfigCommand(appContext, code, msg, null);
	}

	@Override
	public ConfigCommand parseResponse(String data) {
		// Code 14 stands unless parsing succeeds. Gson returns null for empty input, and the null
		// also lands in the catch.
		ConfigCommand response = newResponse(14, null);
		try {
			// IDENTITY naming means the JSON keys must equal the Java field names exactly.
			ConfigCommand parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, ConfigCommand.class);
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(ConfigCommand response, Bundle... args) {
		// Code 3 is dropped without calling handle.
		if (response.getCode() == 3) {
			return;
		}
		ConfigCommand _response = response;
		if (!response.hasResult()) {
			// A response without a result is replaced by code 14, so handle always gets a usable
			// response.
			_response = newResponse(14, "Check data failed");
		}
		handle(_response, args);
	}

	@Override
	public void process(int command, ConfigCommand response, Bundle... args) {
		// Passed on, tagged with its command id.
		ResultDispatcher.postMessage(command, response);
	}
}
