/*
 * WebView client listener that only writes verbose log lines for page start, page finish and load
 * errors, each carrying the URL.
 */
package net.calvatro.android.api;

import android.graphics.Bitmap;
import android.webkit.WebView;

import net.a.a.a.c.errorview.web.WebViewClientListener;
import net.calvatro.android.log.Logger;

class WebPageLogger implements WebViewClientListener {

    final CalvatroBrowser browser;

    WebPageLogger(CalvatroBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String url) {
        // errorCode and description are not logged; only the failing URL appears in the message.
        Logger.verbose("onWebReceivedError : " + url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        Logger.verbose("onWebPageFinished : " + url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        Logger.verbose("onWebPageStarted : " + url);
    }
}
