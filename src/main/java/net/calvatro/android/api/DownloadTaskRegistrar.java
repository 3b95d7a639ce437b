/*
 * Runnable that hands a download request and its JS callback to the application-wide DownloadCache
 * when run, so the registration can be posted to another thread or queue.
 */
package net.calvatro.android.api;

import net.a.a.a.c.cache.download.DownloadCache;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.calvatro.android.log.Logger;

class DownloadTaskRegistrar implements Runnable {

    final CalvatroBrowser browser;
    final AppDownloadRequest request;
    final JsCallback callback;

    DownloadTaskRegistrar(final CalvatroBrowser browser,
                      final AppDownloadRequest request,
                      final JsCallback callback) {
        this.browser = browser;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The application context is passed rather than the browser activity, and any
            // Throwable is logged and swallowed, so whoever runs this task never sees a failure.
            DownloadCache.getInstance(
                    this.browser.getApplicationContext())
                    .registerTask(request, callback);
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
