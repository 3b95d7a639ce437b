package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface TaskListener {

    void onPrepare(DownloadTask task);

    void onProgress(DownloadTask task, int progress, long speed, long totalSize, long downloadedSize);

    void onPause(DownloadTask task);

    void onResume(DownloadTask task);

    void onComplete(DownloadTask task);

    void onCancel(DownloadTask task);

    void onError(DownloadTask task);
}
