/*
 * Shows short toast messages for download events, posting each one as a ToastRunnable through
 * ThreadPoolHelper. Most texts come from NotificationStrings. On file ready, the text is the toast
 * string carried by the registered request. Progress and error events show nothing.
 */
package net.a.a.a.c.cache.download;

import android.content.Context;

import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.talrolor.sdk.platform.client.strings.NotificationStrings;
import net.solvarix.listener.DownloadCallback;
import net.solvarix.task.DownloadTask;
import net.jalvovia.request.ConnectivityUtil;
import net.talrolor.sdk.platform.core.util.StorageUtil;
import net.zenvenix.android.core.common.util.ThreadPoolHelper;

class ToastListener implements DownloadCallback {

    Context context;
    private DownloadCache downloadCache;

    ToastListener(Context context, DownloadCache downloadCache) {
        this.context = context.getApplicationContext();
        this.downloadCache = downloadCache;
    }

    private void showToast(String message) {
        try {
            ThreadPoolHelper.getInstance().post(new ToastRunnable(this, message));
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null when the cache, task or name is missing, or when no request is registered.
     */
    private AppDownloadRequest getRequest(DownloadTask task) {
        if (downloadCache == null || task == null) {
            return null;
        }
        if (task.getName() == null) return null;
        return downloadCache.getRequest(task);
    }


    /**
     * This toast appears even when no request is registered for the task.
     */
    @Override
    public void onAlreadyDownloading(DownloadTask task) {
        String message = NotificationStrings.alreadyDownloadingText();
        showToast(message);
    }

    @Override
    public void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, int percent, 
        long speed) {

    }

    @Override
    public void onStart(DownloadTask task) {
        // Falls back to the default text when there is no request or the title is null or empty;
        // for example, title "Game" fills the started format with "Game".
        String message = NotificationStrings.defaultStartedText();
        AppDownloadRequest request = getRequest(task);
        String title = "";
        if (request != null){
            title = request.getInfo().getDetails().getTitle();
        }
        if (title != null && !title.equals("")){
            message = String.format(NotificationStrings.startedFormat(), title);
        }
        showToast(message);
    }

    /**
     * No toast is shown unless the cache file exists and the request supplies toast text that is
     * not blank; whitespace-only text is skipped.
     */
    @Override
    public void onFileReady(DownloadTask task) {
        if (task.getCacheFile() != null) {
            if (task.getCacheFile().getPath() != null) {
                if (task.getCacheFile().exists()) {
                    String message = null;
                    AppDownloadRequest request = getRequest(task);
                    if (request != null) {
                        message = request.getToast();
                    }
                    if (message != null) {
                        if (!"".equals(message.trim())) {
                            showToast(message);
                        }
                    }
                }
            }
        }
       
    }

    /**
     * Same choice as the notification: no network, no space for the content length (10 MiB if
     * unknown), or a generic failure. Any exception skips the toast.
     */
    @Override
    public void onStopped(DownloadTask task) {
        try {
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
            showToast(message);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onError(DownloadTask task) {
    }

}
