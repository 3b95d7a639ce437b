/*
 * Runnable that, when run, registers a download request and its JS callback with the DownloadCache
 * found through the browser's application context, and logs any failure.
 */
package net.calvatro.android.login;

import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.a.a.a.c.cache.download.DownloadCache;
import net.calvatro.android.api.CalvatroBrowser;
import net.calvatro.android.log.Logger;

class CacheWriter
        implements Runnable {

    final CalvatroBrowser host;
    final AppDownloadRequest item;
    final JsCallback info;

    CacheWriter(CalvatroBrowser host, AppDownloadRequest item, JsCallback info) {
        this.host = host;
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            // The cache is looked up again from the host's application context on each run.
            DownloadCache.getInstance(host.getApplicationContext()).registerTask(item, info);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

}
