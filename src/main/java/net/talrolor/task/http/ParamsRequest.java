/*
 * Builds an HTTP parameter request through the base class and then adds two fixed fields, a pcv
 * version marker and the app id looked up from the context.
 */
package net.talrolor.task.http;

import android.content.Context;

import net.jalvovia.request.HttpRequestConfig;
import net.jalvovia.request.HttpRequestTask;
import net.jalvovia.request.HttpResult;
import net.talrolor.sdk.core.base.http.params.BaseParamsRequest;
import net.talrolor.sdk.core.base.http.params.RequestCallback;
import net.zenvenix.base.lib.app.info.AppInfoProvider;

public class ParamsRequest extends BaseParamsRequest {

    public ParamsRequest(Context context, HttpRequestConfig config, HttpResult result,
            HttpRequestTask task, RequestCallback callback) {
        super(context, config, result, task, callback);

        // A failure while adding these fields is ignored, so the request still exists but may lack
        // either parameter.
        try {
            params.put("pcv", "2");
            params.put("appid", AppInfoProvider.getAppId(context));
        } catch (Exception e) {
        }
    }

}
