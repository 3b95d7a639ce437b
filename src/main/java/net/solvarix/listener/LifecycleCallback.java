/*
 * Callbacks for the end of a download: downloaded, failed, cancelled and finished.
 */
package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface LifecycleCallback {

    void onDownloaded(DownloadTask task);

    void onFailed(DownloadTask task);

    void onCancel(DownloadTask task);

    void onFinish(DownloadTask task);
}
