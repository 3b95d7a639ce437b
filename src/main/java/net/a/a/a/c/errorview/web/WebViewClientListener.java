/*
 * Defines callbacks for a web view's page start, page finish and load error, each handed the
 * affected WebView and URL.
 */
package net.a.a.a.c.errorview.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebViewClientListener {
    void onReceivedError(WebView view, int errorCode, String description,
                         String failingUrl);

    void onPageFinished(WebView webView, String url);

    void onPageStarted(WebView webView, String url, Bitmap favicon);
}
