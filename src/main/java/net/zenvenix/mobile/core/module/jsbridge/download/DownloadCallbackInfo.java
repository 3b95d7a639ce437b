package net.zenvenix.mobile.core.module.jsbridge.download;

import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;

/**
 * 下载进度回给页面的回调：id、发起页面的地址、回调函数名；事件送到宿主给出的 WebView
 */
public class DownloadCallbackInfo extends JsCallback {

    private String url;

    public DownloadCallbackInfo(long id, String url, String functionName) {
        // The WebView is left null here and is supplied by the host.
        super(id, functionName, null);
        this.url = url;
    }
}
