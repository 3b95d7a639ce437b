package net.talrolor.sdk.core.base.http.params;

import android.content.Context;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import net.jalvovia.request.HttpRequestConfig;
import net.jalvovia.request.HttpRequestTask;
import net.jalvovia.request.HttpResult;

/**
 * 带参数的请求：params 附在地址的查询串上，由 task 发出，结果记在 result 并交给 callback
 */
public class BaseParamsRequest {

    protected Map<String, String> params = new LinkedHashMap<String, String>();
    private HttpRequestConfig config;
    private HttpResult result;
    private HttpRequestTask task;
    private RequestCallback callback;

    public BaseParamsRequest(Context context, HttpRequestConfig config, HttpResult result,
            HttpRequestTask task, RequestCallback callback) {
        this.config = config;
        this.result = result;
        this.task = task;
        this.callback = callback;
    }

    public void execute() {
        try {
            StringBuilder url = new StringBuilder(config.getUrl());
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    url.append(url.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            }
            config.setUrl(url.toString());
            task.setConfig(config);
            task.setStats(result);
            task.perform();
        } catch (Throwable e) {
        }
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
