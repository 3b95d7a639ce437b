/*
 * Bundles a WebView and a URL into a Runnable, so the page load can be queued and run later.
 */
package net.a.a.a.c.errorview;

import android.webkit.WebView;

public class UrlLoader implements Runnable {
    private WebView webView;
    private String url;

    public UrlLoader(WebView view, String urlString) {
        this.webView = view;
        this.url = urlString;
    }

    @Override
    public void run() {
        // A null view or URL skips the load, and any Throwable from loadUrl is discarded, so run
        // never throws.
        try {
            if (webView != null && url != null) {
                webView.loadUrl(url);
            }
        } catch (Throwable ignore) {
        }
    }
}
