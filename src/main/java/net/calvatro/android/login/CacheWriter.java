package net.calvatro.android.login;

import net.hybrid.sdk.core.web.bridge.download.DownloadInfo;
import net.hybrid.sdk.core.web.bridge.download.DownloadItem;
import net.a.a.a.c.cache.download.DownloadCache;
import net.calvatro.android.log.Logger;

class CacheWriter
        implements Runnable {

    final LoginWebActivity host;
    final DownloadItem item;
    final DownloadInfo info;

    CacheWriter(LoginWebActivity host, DownloadItem item, DownloadInfo info) {
        this.host = host;
        this.item = item;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            DownloadCache.getInstance(host.getApplicationContext()).registerTask(item, info);
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

}
