package net.zenvenix.android.core.common.util;

import android.os.Handler;
import android.os.Looper;

import net.executor.TaskExecutor;
import net.zenvenix.lib.core.module.js.handler.TaskRunner;

/**
 * execute 在后台线程执行，post 在 UI 线程执行
 */
public class ThreadPoolHelper {

    private static ThreadPoolHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ThreadPoolHelper getInstance() {
        if (instance == null) {
            instance = new ThreadPoolHelper();
        }
        return instance;
    }

    public static TaskRunner getTaskRunner() {
        return getInstance()::post;
    }

    public void execute(Runnable runnable) {
        TaskExecutor.execute(runnable);
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }
}
