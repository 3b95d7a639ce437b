package net.zenvenix.mobile.core.module.jsbridge.api.handler;

import android.webkit.WebView;

/**
 * 页面的回调：在 webView 中以 functionName(id, json) 通知页面
 */
public class JsCallback {

    private long id;
    private String functionName;
    private WebView webView;

    public JsCallback(long id, String functionName, WebView webView) {
        this.id = id;
        this.functionName = functionName;
        this.webView = webView;
    }

    public long getId() {
        return id;
    }

    public String getFunctionName() {
        return functionName;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }
}
