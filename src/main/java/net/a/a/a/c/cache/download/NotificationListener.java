/*
 * Mirrors download events into status-bar notifications, keeping one DownloadNotification per task
 * name. A notifier is created only for tasks with a request registered in DownloadCache, and its
 * notification id is the hash of the task key. Start, progress, file-ready and stopped events map
 * to the matching notifier calls; already-downloading and error events show nothing.
 */
package net.a.a.a.c.cache.download;

import android.content.Context;

import java.util.HashMap;

import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.talrolor.sdk.platform.client.strings.NotificationStrings;
import net.solvarix.listener.DownloadCallback;
import net.solvarix.task.DownloadTask;
import net.jalvovia.request.ConnectivityUtil;
import net.talrolor.sdk.platform.core.util.StorageUtil;

class NotificationListener implements DownloadCallback {

    private Context context;
    private DownloadCache downloadCache;
    /**
     * Keyed by task name. This class never removes entries, so a restarted download with the same
     * name reuses its notifier and titles.
     */
    private HashMap<String, DownloadNotification> notifiers;

    NotificationListener(final Context context, final DownloadCache downloadCache) {
        this.notifiers = new HashMap<String, DownloadNotification>();
        this.context = context.getApplicationContext();
        this.downloadCache = downloadCache;
    }

    /**
     * The hash of the task key, or 0 for a null task; it becomes the notification id.
     */
    public static int getTaskKey(DownloadTask task) {
        if (task != null) {
            return task.getKey().hashCode();
        }
        return 0;
    }

    /**
     * Returns null when the cache, the task, its name or its registered request is missing, so
     * downloads that were never registered get no notification.
     */
    private DownloadNotification getNotifier(DownloadTask task) {
        try {
            AppDownloadRequest request;
            if (downloadCache == null || task == null) {
                return null;
            }
            String name = task.getName();
            if (name == null) return null;
            request = downloadCache.getRequest(task);
            if (request == null) {
                return null;
            }
            if (notifiers.containsKey(name)) {
                return notifiers.get(name);
            }
            DownloadNotification notifier = new DownloadNotification(
                context, request, getTaskKey(task));
            notifiers.put(name, notifier);
            return notifier;
        } catch (Throwable e) {
            return null;
        }
    }

    @Override
    public void onAlreadyDownloading(DownloadTask task) {

    }

    @Override
    public void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, 
        int percent, long speed) {
        try {
            DownloadNotification notifier = getNotifier(task);
            if (notifier == null) {
                return;
            }
            notifier.updateProgress(percent, speed);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onStart(DownloadTask task) {
        try {
            DownloadNotification notifier = getNotifier(task);
            if (notifier == null) {
                return;
            }
            notifier.showDownloading();
        } catch (Throwable e) {
        }
    }

    /**
     * Shows the finished notification only when the cache file has a path and exists; otherwise
     * the previous entry stays.
     */
    @Override
    public void onFileReady(DownloadTask task) {
        try {
            DownloadNotification notifier = getNotifier(task);
            if (notifier != null) {
                if (task.getCacheFile() != null) {
                    if (task.getCacheFile().getPath() != null) {
                        if (task.getCacheFile().exists()) {
                            notifier.showDownloaded(task.getCacheFile().getPath());
                        }
                    }
                }

            }
        } catch (Throwable e) {
        }
    }

    /**
     * Picks the message: no network; no space for the content length (or an assumed 10 MiB when
     * that is ≤ 0); or a generic failure when there is enough space.
     */
    @Override
    public void onStopped(DownloadTask task) {
        try {
            DownloadNotification notifier = getNotifier(task);
            if (notifier == null) {
                return;
            }
            String message;
            if (ConnectivityUtil.isNetworkAvailable(context)) {
                long fileSize = task.getContentLength();
                if (fileSize <= 0) {
                    fileSize = 10 * 1024 * 1024;//10MB
                }
                boolean hasSpace = StorageUtil.hasSpace(context, fileSize);
                if (!hasSpace) {
                    message = NotificationStrings.noSpaceMessage();
                } else {
                    message = NotificationStrings.failedMessage();
                }
            } else {
                message = NotificationStrings.noNetworkMessage();
            }
            notifier.showStopped(message);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onError(DownloadTask task) {

    }

}
