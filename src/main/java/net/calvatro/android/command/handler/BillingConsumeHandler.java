package net.calvatro.android.command.handler;

import a.a.a.d_2;
import a.a.a.r;

import android.content.Context;
import android.os.Bundle;

import net.calvatro.android.manager.ResultDispatcher;
import net.calvatro.android.log.Logger;
import net.calvatro.android.push.command.BillingConsumeResult;
import net.pt.utils.google.billing.BillingPayInfo;
import net.pt.utils.google.billing.LocalBillingCacheManager;

public class BillingConsumeHandler extends BaseHandler<BillingConsumeResult> {

	private Context context;
	public BillingConsumeHandler(Context appContext) {
		super(appContext);
		this.context = appContext;
	}

	@Override
	public BillingConsumeResult newResponse(int code, String msg) {
		return new BillingConsumeResult(appContext, code, msg, null);
	}

	@Override
	public BillingConsumeResult parseResponse(String data) {
		BillingConsumeResult response = newResponse(14, null);
		try {
			response = new r().a(d_2.IDENTITY).a()
					.a(data, BillingConsumeResult.class);
			response.setContext(appContext);
		} catch (Throwable e) {
			Logger.error(e);
		}
		return response;
	}

	@Override
	public void checkAndProcess(BillingConsumeResult response, Bundle... args) {
		handle(response, args);
	}

	@Override
	public void process(int command,
			BillingConsumeResult response, Bundle... args) {
		ResultDispatcher.dispatch(command, response);
		String sku = "", token = "";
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
		infoToken.setPurchaseToken(token);
		LocalBillingCacheManager.getInstance(context).delete(infoToken);
		
		BillingPayInfo infoSku = new BillingPayInfo();
		infoSku.setSku(sku);
		LocalBillingCacheManager.getInstance(context).delete(infoSku);
	}
}
