package net.zenvenix.mobile.core.module.jsbridge.download;

import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;

/**
 * 下载进度回给页面的回调：id、页面地址、回调函数名；WebView 由宿主给出
 */
public class DownloadCallbackInfo extends JsCallback {

    private String url;

    public DownloadCallbackInfo(long id, String url, String functionName) {
        super(id, functionName, null);
        this.url = url;
    }
}
