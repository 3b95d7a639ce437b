/*
 * Callback set for a download's start, progress, finished file, stop and error events; its
 * onProgress takes the totals and percent before the speed.
 */
package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface DownloadCallback {
    void onAlreadyDownloading(DownloadTask task);
    void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, int percent, long speed);
    void onStart(DownloadTask task);
    void onFileReady(DownloadTask task);
    void onStopped(DownloadTask task);
    void onError(DownloadTask task);
}
