/*
 * Listener the step handlers report to; its onProgress takes percent and speed before the total
 * and downloaded sizes, unlike the other callback interfaces.
 */
package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface TaskListener {

    void onPrepare(DownloadTask task);

    void onProgress(DownloadTask task, int progress, long speed, long totalSize, long downloadedSize);

    void onDownloaded(DownloadTask task);

    void onFailed(DownloadTask task);

    void onComplete(DownloadTask task);

    void onCancel(DownloadTask task);

    void onAlreadyRunning(DownloadTask task);
}
