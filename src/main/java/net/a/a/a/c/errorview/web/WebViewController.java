/*
 * Defines operations to drive a web view: loading or posting to URLs, stopping, reloading,
 * clearing history and returning its current view.
 */
package net.a.a.a.c.errorview.web;

import android.view.View;

public interface WebViewController {
    boolean canGoBack();

    boolean isLoaded();

    void loadUrl(String url);

    void stopLoading();

    void clearHistory();

    void reload();

    void postUrl(String url, byte[] data);

    View getCurrentView();
}
