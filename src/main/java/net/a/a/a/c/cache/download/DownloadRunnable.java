package net.a.a.a.c.cache.download;

import net.solvarix.task.DownloadTask;

/**
 * 下载结束（得到文件或失败）后，忘掉这个任务的请求与页面回调
 */
class DownloadRunnable implements Runnable {
    final DownloadCache cache;
    final DownloadTask task;

    DownloadRunnable(DownloadCache cache, DownloadTask task) {
        this.cache = cache;
        this.task = task;
    }

    @Override
    public void run() {
        cache.unregisterTask(cache.getTaskId(task));
    }
}
