package net.talrolor.sdk.platform.client.js.bridge;

import android.webkit.WebView;

import net.zenvenix.android.core.common.util.ThreadPoolHelper;

/**
 * 在 UI 线程中让页面执行一段 javascript: 脚本
 */
public class JsBridge {

    private static JsBridge instance;

    public static synchronized JsBridge getInstance() {
        if (instance == null) {
            instance = new JsBridge();
        }
        return instance;
    }

    public void evaluate(final WebView webView, final String script) {
        if (webView == null || script == null) {
            return;
        }
        ThreadPoolHelper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.loadUrl(script);
                } catch (Throwable e) {
                }
            }
        });
    }
}
