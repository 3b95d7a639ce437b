package net.zenvenix.lib.core.module.js.handler;

/**
 * 提交任务到 UI 线程
 */
public interface TaskRunner {

    boolean submit(Runnable runnable);
}
