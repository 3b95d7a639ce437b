package net.a.a.a.c.errorview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import net.zenvenix.lib.core.module.js.dispatch.Dispatcher;
import net.zenvenix.lib.core.module.js.dispatch.Listener;
import net.a.a.a.c.errorview.web.WebViewController;
import net.a.a.a.c.webview.WebViewHelper;

/**
 * 容器里的 WebView：装上设置、页面回调(WebState 的 listener)与 chrome 回调，并接上 JS 分发
 */
public class PlainWebView extends WebView implements WebViewController {

    public PlainWebView(Context context, WebState state, Dispatcher dispatcher) {
        this(context, state, dispatcher, null);
    }

    public PlainWebView(Context context, WebState state, Dispatcher dispatcher, Listener listener) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        WebViewHelper.applySettings(context, getSettings());
        setWebViewClient(WebViewHelper.createWebViewClient(state.getListener()));
        setWebChromeClient(WebViewHelper.createChromeClient(context, state));
        // 宿主自身是 Listener 时，网页以 "calvatro" 调用它
        if (listener == null && state.getActivityRef() instanceof Listener) {
            listener = (Listener) state.getActivityRef();
        }
        if (listener != null) {
            addJavascriptInterface(listener, "calvatro");
        }
        if (dispatcher != null) {
            dispatcher.attach(this);
        }
    }

    @Override
    public boolean isLoaded() {
        return getProgress() >= 100;
    }

    @Override
    public View getCurrentView() {
        return this;
    }
}
