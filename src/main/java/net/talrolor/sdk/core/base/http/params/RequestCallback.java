package net.talrolor.sdk.core.base.http.params;

import net.jalvovia.request.HttpResult;

/**
 * 请求结束后的回调
 */
public interface RequestCallback {

    void onResult(HttpResult result);
}
