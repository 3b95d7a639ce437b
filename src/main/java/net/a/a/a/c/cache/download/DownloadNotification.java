/*
 * Drives one status-bar notification per download, showing downloading, progress, stopped and
 * finished states under a fixed notification id. Titles are computed once at construction from the
 * request's display title, with default strings as fallback. Each show method lazily obtains the
 * NotificationManager, the Notification object and a PendingIntent, then reuses them on later
 * calls so every update replaces the same entry. All failures are swallowed and simply skip the
 * update.
 */
package net.a.a.a.c.cache.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.download.config.DownloadDisplayConfig;
import net.zenvenix.mobile.core.module.download.config.DownloadTaskConfig;
import net.talrolor.sdk.platform.client.strings.NotificationStrings;
import net.talrolor.sdk.platform.core.util.IntentUtil;

class DownloadNotification {

    private Context context;
    private NotificationManager notificationManager;
    /**
     * Created once and changed by each show call; notify with the same id replaces the visible
     * entry.
     */
    private Notification notification;//status bar
    /**
     * An empty intent, used while downloading or stopped.
     */
    private PendingIntent contentIntent;//pull-down notification
    private PendingIntent fileIntent;//tap to view
    /**
     * Used both as the notify id and as the PendingIntent request code, so intents for different
     * ids stay distinct.
     */
    private int notificationId;
    private DownloadTaskConfig taskInfo;
    private DownloadDisplayConfig taskDetails;

    private String titleProgress;
    private String titleStopped;
    private String titleDownloaded;

    DownloadNotification(Context context, AppDownloadRequest request, int notificationId) {
        // Only the application context is kept, so the notifier does not hold on to an Activity.
        this.context = context.getApplicationContext();
        this.notificationId = notificationId;
        try {
            if (request != null) {
                taskInfo = request.getInfo();
                if (taskInfo != null) {
                    taskDetails = taskInfo.getDetails();
                }
            }
        } catch (Throwable e) {
        }
        // Titles are fixed here; later changes to the request's details are not picked up.
        updateTitles();
    }

    /**
     * For example, with title "Game" each format string receives "Game". When the details or the
     * title are null, all three fall back to the default strings.
     */
    private void updateTitles() {
        if (taskDetails != null) {
            String title = taskDetails.getTitle();
            if (title != null) {
                titleProgress = String.format(NotificationStrings.titleProgressFormat(), title);
                titleStopped = String.format(NotificationStrings.titleStoppedFormat(), title);
                titleDownloaded = String.format(NotificationStrings.titleDownloadedFormat(), title);
            }
        }
        if (titleProgress == null) {
            titleProgress = NotificationStrings.defaultTitleProgress();
        }
        if (titleStopped == null) {
            titleStopped = NotificationStrings.defaultTitleStopped();
        }
        if (titleDownloaded == null) {
            titleDownloaded = NotificationStrings.defaultTitleDownloaded();
        }
    }

    /**
     * Caches the manager after the first successful lookup; false means nothing is shown.
     */
    private boolean initManager() {
        try {
            if (notificationManager == null) {
                notificationManager =
                        (NotificationManager)context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            }
            if (notificationManager != null) return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Rebuilt on every call so it points at the given path; FLAG_UPDATE_CURRENT refreshes an
     * existing PendingIntent with the same request code.
     */
    private boolean createFileIntent(String path) {
        try {
            Intent intent = IntentUtil.viewFile(context, path);
            fileIntent = PendingIntent.getActivity(context, notificationId,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
            if (fileIntent != null) return true;
        } catch (Throwable e) {
        }
        return false;
    }

    private boolean initNotification() {
        try {
            if (notification == null) {
                notification = new Notification();
                // The timestamp is set once here and refreshed by every show method except
                // updateProgress.
                notification.when = System.currentTimeMillis();
            }
            if (notification != null) return true;
        } catch (Throwable e) {
        }
        return false;
    }

    private boolean initContentIntent() {
        try {
            if (contentIntent == null) {
                Intent intent = new Intent();
                contentIntent = PendingIntent.getActivity(context, 
                    notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            if (contentIntent != null) return true;
        } catch (Throwable e) {
        }
        return false;
    }

    void showDownloading() {
        try {
            if (initManager() && initNotification() && initContentIntent()) {
                // Auto-cancel makes the entry disappear once it is tapped.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.setLatestEventInfo(context, titleProgress,
                    NotificationStrings.downloadingText(), contentIntent);
                notification.when = System.currentTimeMillis();
                notification.icon = android.R.drawable.stat_sys_download;
                notificationManager.notify(notificationId, notification);
            }
        } catch (Throwable e) {
        }
    }
    /**
     * The text is progressPrefix + percent + "% . " + speedPrefix + speed/1024, using integer
     * division; for example, 45 and 5000 give the prefix, then 45, then the speed prefix, then 4.
     * notification.when is left unchanged, so the entry keeps its timestamp while updating.
     */
    void updateProgress(int progress, long speed) {
        try {
            if (initManager() && initNotification() && initContentIntent()) {
                StringBuilder sb = new StringBuilder(100);
                sb.append(NotificationStrings.progressPrefix()).append(progress);
                sb.append("% . ").append(NotificationStrings.speedPrefix());
                sb.append(speed / 1024);
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.setLatestEventInfo(context, titleProgress, sb.toString(), contentIntent);
                notification.icon = android.R.drawable.stat_sys_download;
                notificationManager.notify(notificationId, notification);
            }
        } catch (Throwable e) {
        }
    }

    void showStopped(String message) {
        try {
            if (initManager() && initNotification() && initContentIntent()) {
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                notification.setLatestEventInfo(context, titleStopped, message, contentIntent);
                notification.when = System.currentTimeMillis();
                notification.icon = android.R.drawable.stat_sys_download_done;
                notificationManager.notify(notificationId, notification);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Needs no content intent: tapping opens the file through the intent built by
     * createFileIntent. A null path, or a failure to build that intent, leaves the previous
     * notification as it was.
     */
    void showDownloaded(String path) {
        if (path == null) {
            return;
        }
        try {
            if (initManager() && initNotification()) {
                if (createFileIntent(path)) {
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.setLatestEventInfo(context, titleDownloaded,
                        NotificationStrings.tapToOpen(), fileIntent);
                    notification.when = System.currentTimeMillis();
                    notification.icon = android.R.drawable.stat_sys_download_done;
                    notificationManager.notify(notificationId, notification);
                }
            }
        } catch (Throwable e) {
        }
    }

}
