package net.solvarix.listener;

import net.solvarix.task.DownloadTask;

public interface LifecycleCallback {

    void onResume(DownloadTask task);

    void onRetry(DownloadTask task);

    void onCancel(DownloadTask task);

    void onFinish(DownloadTask task);
}
