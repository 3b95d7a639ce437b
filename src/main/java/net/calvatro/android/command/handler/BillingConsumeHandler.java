/*
 * Finishes consuming a billing purchase. The server reply is decoded into a GenericCommand and
 * passed unfiltered to handle. process forwards it through ResultDispatcher.postMessage and then
 * removes the purchase from the local billing cache.
 */
package net.calvatro.android.command.handler;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.account.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.GenericCommand;
import net.pt.utils.google.billing.BillingPayInfo;
import net.pt.utils.google.billing.LocalBillingCacheManager;

public class BillingConsumeHandler extends BaseHandler<GenericCommand> {

	/**
	 * Holds the same Context given to the base class; it is used only to reach the cache manager.
	 */
	private Context context;
	public BillingConsumeHandler(Context appContext) {
		super(appContext);
		this.context = appContext;
	}

	@Override
	public GenericCommand newResponse(int code, String msg) {
		return new GenericCommand(appContext, code, msg, null);
	}

	@Override
	public GenericCommand parseResponse(String data) {
		GenericCommand response = newResponse(14, null);
		try {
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
		// There is no code or data check here: every decoded reply, including the code-14
		// fallback, goes to handle with its args.
		handle(response, args);
	}

	@Override
	public void process(int command,
			GenericCommand response, Bundle... args) {
		// Posted before any cache work, so the dispatcher receives every result.
		ResultDispatcher.postMessage(command, response);
		String sku = "", token = "";
		// The sku and token are read only for code 0; for other codes both stay empty strings, and
		// the two deletes below still run.
		if(response.getCode() == 0){
			try {
				if (args != null && args.length > 0) {
					sku = args[0].getString("sku");
					token = args[0].getString("token");
				}
			} catch (Throwable e) {
				Logger.error(e);
			}
		}

		// Drop the cached purchase, once by token and once by sku
		BillingPayInfo infoToken = new BillingPayInfo();
		// Each BillingPayInfo sets only one field, so one delete is issued with just the token and
		// another with just the sku.
		infoToken.setPurchaseToken(token);
		LocalBillingCacheManager.getInstance(context).delete(infoToken);
		
		BillingPayInfo infoSku = new BillingPayInfo();
		infoSku.setSku(sku);
		LocalBillingCacheManager.getInstance(context).delete(infoSku);
	}
}
