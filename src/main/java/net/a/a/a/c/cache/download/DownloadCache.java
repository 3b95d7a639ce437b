/*
 * Keeps one shared downloader that tracks download requests and their JavaScript callbacks, keyed
 * by the hash of the file name. registerTask records the request and callback, then asks the
 * superclass to put or remove the name, depending on whether an extension is known. While a
 * download runs, the JS, notification and toast listeners look up requests and callbacks through
 * getRequest and getCallback. On file ready or stop, an UnregisterTaskRunnable is queued on
 * TaskExecutor. The request's MD5 decides both whether the file is valid and whether the length
 * check applies.
 */
package net.a.a.a.c.cache.download;

import android.content.Context;
import android.util.SparseArray;

import net.talrolor.sdk.platform.client.cache.CacheDownloader;
import net.zenvenix.mobile.core.module.jsbridge.download.AppDownloadRequest;
import net.zenvenix.mobile.core.module.jsbridge.api.handler.JsCallback;
import net.zenvenix.mobile.core.module.download.config.DownloadFileInfo;
import net.zenvenix.mobile.core.module.download.config.DownloadTaskConfig;
import net.executor.TaskExecutor;
import net.solvarix.task.DownloadTask;

import com.calvatro.tw.smfz.utils.MD5;

public class DownloadCache extends CacheDownloader {

    private static DownloadCache instance;
    NotificationListener notificationListener;
    ToastListener toastListener;
    JsEventListener jsListener;
    /**
     * Both arrays share the key name.hashCode(), so two names with equal hashes overwrite each
     * other's entries.
     */
    private SparseArray<JsCallback> jsCallbacks;
    private SparseArray<AppDownloadRequest> tasks;

    public DownloadCache(Context context) {
        super(context);
        jsCallbacks = new SparseArray<JsCallback>();
        tasks = new SparseArray<AppDownloadRequest>();
        // Listeners are registered in this order: JS bridge, notification, toast.
        jsListener = new JsEventListener(this);
        addListener(jsListener);
        notificationListener = new NotificationListener(getContext(), this);
        addListener(this.notificationListener);
        toastListener = new ToastListener(getContext(), this);
        addListener(this.toastListener);
    }

    /**
     * The first context passed wins; later calls return the existing instance and ignore their
     * argument.
     */
    public static synchronized DownloadCache getInstance(final Context context) {
        if (instance == null) {
            instance = new DownloadCache(context);
        }
        return instance;
    }

    /**
     * A null task, config, file info or name drops the registration silently. A null callback
     * still registers the request, so notifications and toasts work, but no JS events are sent.
     */
    public synchronized void registerTask(AppDownloadRequest task, JsCallback callback) {
        if (task == null) {
            return;
        }
        try {
            DownloadTaskConfig info = task.getInfo();
            if (info == null) return;
            DownloadFileInfo file = info.getFileInfo();
            if (file == null) return;
            String name = file.getName();
            if (name == null) return;
            // Registering the same name again replaces the stored request; the old callback is
            // kept unless a new non-null one is given.
            tasks.put(name.hashCode(), task);
            if (callback != null){
                jsCallbacks.put(name.hashCode(), callback);
            }
            String ext = file.getExtension();
            if (ext != null) {
                put(name, ext);
            } else {
                remove(name);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    @Deprecated
    public boolean put(String key, String ext) {
        return super.put(key, ext);
    }

    @Override
    @Deprecated
    public boolean remove(String key) {
        return super.remove(key);
    }

    @Override
    protected void onAlreadyDownloading(DownloadTask task) {

    }

    @Override
    protected void onStart(DownloadTask task) {

    }

    @Override
    protected void onFileReady(DownloadTask task) {
        // The unregister step is handed to TaskExecutor instead of running inside this callback.
        TaskExecutor.execute(new UnregisterTaskRunnable(this, task));
    }

    @Override
    protected void onProgress(DownloadTask task) {

    }

    @Override
    protected void onError(DownloadTask task) {

    }

    @Override
    protected void onStopped(DownloadTask task) {
        TaskExecutor.execute(new UnregisterTaskRunnable(this, task));
    }

    private String getMd5(DownloadTask task) {
        AppDownloadRequest request = getRequest(task);
        return request == null ? null : request.getInfo().getFileInfo().getMd5();
    }

    // 下完的文件与页面给出的 md5 一致才算下载完成
    @Override
    public boolean isValid(DownloadTask task) {
        String md5 = getMd5(task);
        // With no MD5, any file is accepted; otherwise the comparison ignores case, so upper- and
        // lower-case hex digests match.
        return md5 == null || md5.equalsIgnoreCase(MD5.getFileMD5(task.getCacheFile()));
    }

    // 没有 md5 时才用服务器给出的长度校验
    @Override
    public boolean isLengthMatching(DownloadTask task) {
        return getMd5(task) == null;
    }

    synchronized JsCallback getCallback(DownloadTask task) {
        try {
            if (task != null) {
                if (task.getName() != null) {
                    return jsCallbacks.get(task.getName().hashCode());
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }
    synchronized AppDownloadRequest getRequest(DownloadTask task) {
        try {
            if (task != null) {
                if (task.getName() != null) {
                    return tasks.get(task.getName().hashCode());
                }
            }
            return null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Removes entries only when the stored request is the very object given, so a newer
     * registration under the same hash is left in place.
     */
    synchronized void unregisterTask(int id, AppDownloadRequest request) {
        if (tasks.get(id) == request) {
            tasks.remove(id);
            jsCallbacks.remove(id);
        }
    }

    /**
     * Uses the same key as registerTask; a null task or name gives 0.
     */
    int getTaskId(DownloadTask task) {
        if (task != null) {
            if (task.getName() != null) {
                return task.getName().hashCode();
            }
        }
        return 0;
    }



}
