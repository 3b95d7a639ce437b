/*
 * Keeps one process-wide coordinator that starts downloads and relays their progress to registered
 * callbacks. enqueue wraps each valid task in a DownloadJob, records it in a map keyed by the task
 * and hands the job to TaskRunner. The job reports back through the TaskListener methods here. The
 * downloaded, failed, cancel and complete reports remove the task from the map, so the same task
 * can be enqueued again; the prepare, progress and already-running reports leave it in place.
 * Every report is forwarded to each callback from getListeners, and each call is guarded so a
 * throwing callback is logged and the rest still run.
 */
package net.zendezo;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.zenvenix.mobile.core.common.event.ListenerRegistry;
import net.solvarix.listener.FileValidator;
import net.solvarix.listener.ProgressCallback;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;
import net.zendezo.task.DownloadJob;
import net.zendezo.task.TaskRunner;
import net.talrolor.sdk.lib.core.log.Logger;

public class DownloadManager extends ListenerRegistry<ProgressCallback> implements TaskListener {

    /**
     * Set from instanceCount in the constructor. The constructor only runs from getInstance while
     * instance is null, so the first instance gets 1.
     */
    private int id = 0;
    /**
     * Jobs still in flight, keyed by task. Key equality of DownloadTask decides what enqueue
     * treats as a duplicate.
     */
    private ConcurrentHashMap<DownloadTask, DownloadJob> downloads = new ConcurrentHashMap<DownloadTask, DownloadJob>();
    private static DownloadManager instance = null;
    private static int instanceCount = 0;

    private DownloadManager() {
        super();
        instanceCount++;
        this.id = instanceCount;
    }

    /**
     * Builds the single instance lazily under the class lock. If the constructor throws, the error
     * is swallowed and null is returned, and a later call tries again.
     */
    public static synchronized DownloadManager getInstance() {
        try {
            if (instance == null) {
                instance = new DownloadManager();
            }
        } catch (Throwable t) {
        }
        return instance;
    }

    /**
     * Returns true both when a new job was started and when the task is already tracked. Returns
     * false for a null or invalid task, or when building or submitting the job throws.
     */
    public boolean enqueue(Context context, DownloadTask task, FileValidator validator) {
        if (task == null) {
            return false;
        }
        try {
            if (!task.isValid()) {
                return false;
            }
            // A tracked task is not started a second time, yet the caller still gets true.
            if (downloads.containsKey(task)) {
                return true;
            }
            // The job keeps this manager as its TaskListener, which is how its reports reach the
            // methods below.
            DownloadJob download = new DownloadJob(context, task, validator, this);
            // Recorded before submission, so a terminal report arriving as soon as TaskRunner
            // starts the job finds the entry and removes it.
            downloads.put(task, download);
            TaskRunner.execute(download);
        } catch (Throwable t) {
            return false;
        }
        return true;
    }

    /**
     * Forwarded without touching the map, so the task stays tracked.
     */
    @Override
    public void onAlreadyRunning(DownloadTask task) {
        try {
            List<ProgressCallback> listeners = getListeners();
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // The size is read once before the loop. Each callback runs in its own try, so a throw
            // is logged and does not stop the later callbacks.
            for (int index = 0, count = listeners.size(); index < count; ++index) {
                try {
                    listeners.get(index).onAlreadyRunning(task);
                } catch (Throwable t) {
                    Logger.log("download_", this, t);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Removes the task first, so it can be enqueued again even if a callback then throws.
     */
    @Override
    public void onDownloaded(DownloadTask task) {
        try {
            downloads.remove(task);
            List<ProgressCallback> listeners = getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                for (int index = 0, count = listeners.size(); index < count; ++index) {
                    try {
                        listeners.get(index).onDownloaded(task);
                    } catch (Throwable t) {
                        Logger.log("download_", this, t);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Same removal and fan-out as onDownloaded, ending in onFailed on each callback.
     */
    @Override
    public void onFailed(DownloadTask task) {
        try {
            downloads.remove(task);
            List<ProgressCallback> listeners = getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                for (int index = 0, count = listeners.size(); index < count; ++index) {
                    try {
                        listeners.get(index).onFailed(task);
                    } catch (Throwable t) {
                        Logger.log("download_", this, t);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Same removal and fan-out as onDownloaded, ending in onCancel on each callback.
     */
    @Override
    public void onCancel(DownloadTask task) {
        try {
            downloads.remove(task);
            List<ProgressCallback> listeners = getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                for (int index = 0, count = listeners.size(); index < count; ++index) {
                    try {
                        listeners.get(index).onCancel(task);
                    } catch (Throwable t) {
                        Logger.log("download_", this, t);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * After the task leaves the map, this is forwarded to callbacks as onFinish.
     */
    @Override
    public void onComplete(DownloadTask task) {
        try {
            downloads.remove(task);
            List<ProgressCallback> listeners = getListeners();
            if (listeners != null && !listeners.isEmpty()) {
                for (int index = 0, count = listeners.size(); index < count; ++index) {
                    try {
                        listeners.get(index).onFinish(task);
                    } catch (Throwable t) {
                        Logger.log("download_", this, t);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Forwarded to callbacks as onStarted, and the task stays tracked.
     */
    @Override
    public void onPrepare(DownloadTask task) {
        try {
            List<ProgressCallback> listeners = getListeners();
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (int index = 0, count = listeners.size(); index < count; ++index) {
                try {
                    listeners.get(index).onStarted(task);
                } catch (Throwable t) {
                    Logger.log("download_", this, t);
                }
            }
        } catch (Throwable t) {
        }
    }

    /**
     * Forwarded with the arguments reordered to total size, downloaded size, percent and speed,
     * which is the order the callback call takes.
     */
    @Override
    public void onProgress(DownloadTask task, int progress, long speed, long totalSize, long downloadedSize) {
        try {
            List<ProgressCallback> listeners = getListeners();
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            for (int index = 0, count = listeners.size(); index < count; ++index) {
                try {
                    listeners.get(index).onProgress(task, totalSize, downloadedSize, progress, speed);
                } catch (Throwable t) {
                    Logger.log("download_", this, t);
                }
            }
        } catch (Throwable t) {
        }
    }
}
