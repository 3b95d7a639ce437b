/*
 * Extends the page-load callbacks with a hook that decides whether a URL load is overridden.
 */
package net.a.a.a.c.errorview.web;

import android.webkit.WebView;

public interface WebViewNavigationListener extends WebViewClientListener {
    boolean shouldOverrideUrlLoading(WebView webView, String url);

}
