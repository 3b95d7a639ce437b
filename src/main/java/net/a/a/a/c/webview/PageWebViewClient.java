/*
 * Forwards WebView page events to a WebViewNavigationListener after the base WebViewClient runs,
 * and handles SSL errors itself with a dialog. Exceptions from the listener are swallowed, so a
 * failing listener does not interrupt page loading.
 */
package net.a.a.a.c.webview;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.a.a.a.c.errorview.web.WebViewNavigationListener;
import net.calvatro.android.log.Logger;
import net.calvatro.android.util.ResourceUtil;

class PageWebViewClient extends WebViewClient {

    private WebViewNavigationListener listener;

    PageWebViewClient(WebViewNavigationListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null instead of throwing if construction fails.
     */
    static PageWebViewClient create(WebViewNavigationListener listener) {
        try {
            return new PageWebViewClient(listener);
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        try {
            if (listener != null) listener.onPageFinished(view, url);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            if (listener != null) listener.onPageStarted(view, url, favicon);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        try {
            if (listener != null) listener.onReceivedError(view, errorCode, description, failingUrl);
        } catch (Throwable e) {
        }
    }

    /**
     * Logs the error and shows a dialog whose two buttons each receive the handler. If building or
     * showing the dialog throws, the handler is cancelled right away.
     */
    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        try {
            Logger.error("SslError ："+error.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(ResourceUtil.getString(view.getContext(), "notification_error_ssl_cert_invalid", ""));
            builder.setPositiveButton("ok", new SslOkListener(this, handler));
            builder.setNegativeButton("cancel", new SslCancelListener(this, handler));
            final AlertDialog dialog = builder.create();
            dialog.show();
        }catch (Throwable e){
            if (handler != null){
                handler.cancel();
            }
        }
    }

    /**
     * The listener alone decides whether the WebView loads the URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return listener.shouldOverrideUrlLoading(view, url);
    }
}
