package net.talrolor.sdk.platform.core.download;

import android.content.Context;

import java.io.File;
import java.util.List;

import net.solvarix.cache.FileCache;
import net.solvarix.key.KeyProvider;
import net.solvarix.listener.DownloadCallback;
import net.solvarix.listener.FileValidator;
import net.solvarix.listener.ProgressCallback;
import net.solvarix.task.DownloadTask;
import net.zendezo.DownloadManager;
import net.zenvenix.mobile.core.common.event.ListenerRegistry;

/**
 * 把文件下载到缓存：任务交给 DownloadManager，下完的文件由本身（FileValidator）校验，引擎的事件按其实际含义转给监听者
 */
public abstract class Downloader implements ProgressCallback, FileValidator {

    private Context context;
    private ListenerRegistry<DownloadCallback> callbacks = new ListenerRegistry<DownloadCallback>();

    public Downloader(Context context) {
        // Holds the application context, so no activity is kept alive by the downloader.
        this.context = context.getApplicationContext();
        DownloadManager.getInstance().register(this);
    }

    public Context getContext() {
        return context;
    }

    public void addListener(DownloadCallback callback) {
        callbacks.register(callback);
    }

    /** 把 key（地址）指向的文件下载到缓存，ext 为缓存文件的扩展名 */
    public boolean put(String key, String ext) {
        DownloadTask task = new DownloadTask(key, ext);
        // An invalid key is refused with false before any file or queue work.
        if (!task.isValid()) {
            return false;
        }
        // The cache file is fixed before enqueueing. Its name comes from the key with no filename.
        task.setCacheFile(getFile(task, null));
        // This object is both the listener and the file validator for the task.
        return DownloadManager.getInstance().enqueue(context, task, this);
    }

    /** 删除 key 的缓存文件，连同未下完的部分 */
    public boolean remove(String key) {
        DownloadTask task = new DownloadTask(key);
        if (!task.isValid()) {
            return false;
        }
        // Built with no filename and no extension, so it is a prefix of every cache file for this
        // key, including partial ones.
        String name = getKeyProvider().buildKey(task, null);
        boolean removed = false;
        File[] files = getFileCache(task).listFiles();
        // listFiles gives null when the directory cannot be listed. That counts as nothing
        // removed.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].getName().startsWith(name)) {
                // delete runs before ||, so every match is tried even after one succeeds. The
                // result is true if any file was deleted.
                removed = files[i].delete() || removed;
            }
        }
        return removed;
    }

    public File getFile(DownloadTask task, String filename) {
        String name = getKeyProvider().buildKey(task, filename);
        if (task.getExtension() != null) {
            // For example, a key name N with extension apk becomes N.apk.
            name = name + "." + task.getExtension();
        }
        return getFileCache(task).fileFor(name);
    }

    protected abstract KeyProvider getKeyProvider();

    protected abstract FileCache getFileCache(DownloadTask task);

    protected abstract void onAlreadyDownloading(DownloadTask task);

    protected abstract void onStart(DownloadTask task);

    protected abstract void onFileReady(DownloadTask task);

    protected abstract void onProgress(DownloadTask task);

    protected abstract void onError(DownloadTask task);

    protected abstract void onStopped(DownloadTask task);

    // 结束事件与子类登记新请求互斥，结束时收回的只是这次下载的请求。

    @Override
    public void onAlreadyRunning(DownloadTask task) {
        // Listeners hear each event before the subclass hook runs.
        relay(task, 0);
        onAlreadyDownloading(task);
    }

    @Override
    public void onStarted(DownloadTask task) {
        relay(task, 1);
        onStart(task);
    }

    @Override
    public void onProgress(DownloadTask task, long totalBytes, long downloadedBytes, int percent, long speed) {
        // Progress skips relay because it carries byte counts, percent and speed. Unlike the end
        // events, it is not synchronized.
        List<DownloadCallback> list = callbacks.getListeners();
        for (int i = 0; i < list.size(); i++) {
            // A throwing listener is skipped, so the rest still get the event.
            try {
                list.get(i).onProgress(task, totalBytes, downloadedBytes, percent, speed);
            } catch (Throwable t) {
            }
        }
        onProgress(task);
    }

    @Override
    public synchronized void onDownloaded(DownloadTask task) {
        // onDownloaded and onFinish both map to file-ready, so a task that reports both reaches
        // listeners twice.
        relay(task, 2);
        onFileReady(task);
    }

    @Override
    public synchronized void onFinish(DownloadTask task) {
        relay(task, 2);
        onFileReady(task);
    }

    @Override
    public synchronized void onFailed(DownloadTask task) {
        // Failure and cancel are both reported as stopped, and listeners cannot tell them apart.
        relay(task, 3);
        onStopped(task);
    }

    @Override
    public synchronized void onCancel(DownloadTask task) {
        relay(task, 3);
        onStopped(task);
    }

    /**
     * event values: 0 already running, 1 started, 2 file ready, and any other value stopped.
     */
    private void relay(DownloadTask task, int event) {
        List<DownloadCallback> list = callbacks.getListeners();
        for (int i = 0; i < list.size(); i++) {
            try {
                if (event == 0) {
                    list.get(i).onAlreadyDownloading(task);
                } else if (event == 1) {
                    list.get(i).onStart(task);
                } else if (event == 2) {
                    list.get(i).onFileReady(task);
                } else {
                    list.get(i).onStopped(task);
                }
            } catch (Throwable t) {
            }
        }
    }
}
