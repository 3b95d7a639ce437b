package net.a.a.a.c.cache.download;

import net.solvarix.task.DownloadTask;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;

/**
 * 下载结束（得到文件或失败）后，忘掉这个任务的请求与页面回调（已被同一文件的新请求替换的不动）
 */
class UnregisterTaskRunnable implements Runnable {
    final DownloadCache cache;
    final DownloadTask task;
    final AppDownloadRequest request;

    UnregisterTaskRunnable(DownloadCache cache, DownloadTask task) {
        this.cache = cache;
        this.task = task;
        // Captured now rather than in run(), so unregisterTask gets the request that belonged to
        // this task when it ended, not a later one.
        this.request = cache.getRequest(task);
    }

    @Override
    public void run() {
        // The task id is looked up at run time from the cache.
        cache.unregisterTask(cache.getTaskId(task), request);
    }
}
