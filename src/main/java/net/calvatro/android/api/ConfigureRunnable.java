package net.calvatro.android.api;

import net.a.a.a.c.cache.download.DownloadCache;
import net.hybrid.web.core.browser.bridge.download.DownloadCallback;
import net.hybrid.web.core.browser.bridge.download.DownloadRequest;
import net.calvatro.android.log.Logger;

class ConfigureRunnable implements Runnable {

    final CalvatroBrowser browser;
    final DownloadRequest request;
    final DownloadCallback callback;

    ConfigureRunnable(final CalvatroBrowser browser,
                      final DownloadRequest request,
                      final DownloadCallback callback) {
        this.browser = browser;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            DownloadCache.getInstance(
                    this.browser.getApplicationContext())
                    .registerTask(request, callback);
        } catch (Throwable error) {
            Logger.error(error);
        }
    }
}
