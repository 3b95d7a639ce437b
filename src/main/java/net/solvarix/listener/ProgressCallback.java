/*
 * Adds progress, already-running and start notifications to the end-of-download callbacks of
 * LifecycleCallback.
 */
package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface ProgressCallback extends LifecycleCallback {

    void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, int percent, long speed);

    void onAlreadyRunning(DownloadTask task);

    void onStarted(DownloadTask task);
}
