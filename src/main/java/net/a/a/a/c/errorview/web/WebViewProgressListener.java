/*
 * Defines callbacks for a web view's load progress and received page title.
 */
package net.a.a.a.c.errorview.web;

import android.webkit.WebView;

public interface WebViewProgressListener {
    void onProgressChanged(WebView webView, int progress);

    void onReceivedTitle(WebView webView, String title);
}
