package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.RoleReportResult;

public class RoleReportResultHandler extends BaseHandler<RoleReportResult> {

	public RoleReportResultHandler(Context appContext) {
		super(appContext);
	}

	@Override
	public RoleReportResult newResponse(int code, String msg) {
		return new RoleReportResult(appContext, code, msg, null);
	}

	@Override
	public RoleReportResult parseResponse(String data) {
		// Starts as a code-14 result, so a parse failure or a null from Gson returns this instead
		// of null.
		RoleReportResult response = newResponse(14, null);
		try {
			RoleReportResult parsed = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create()
					.fromJson(data, RoleReportResult.class);
			// The context is not part of the JSON, so it is attached after parsing.
			parsed.setContext(appContext);
			response = parsed;
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(RoleReportResult response, Bundle... args) {
	    // Handled as received, with no hasResult check, and without passing args on.
	    handle(response);
	}
	@Override
	public void process(int command, RoleReportResult response,
			Bundle... args) {
		ResultDispatcher.postMessage(command, response);
	}
}
