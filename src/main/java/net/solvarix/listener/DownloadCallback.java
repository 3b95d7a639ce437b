package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface DownloadCallback {
    void onStart(DownloadTask task);
    void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, int percent, long speed);
    void onWait(DownloadTask task);
    void onPause(DownloadTask task);
    void onComplete(DownloadTask task);
    void onError(DownloadTask task);
}
