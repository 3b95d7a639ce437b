/*
 * Hands a task to the shared TaskExecutor so it runs off the caller's thread, ignoring any failure
 * to submit it.
 */
package net.talrolor.task;

import net.executor.TaskExecutor;

/**
 * 异步执行器
 */
public class AsyncExecutor {

    /**
     * 异步执行一条任务
     * 
     * @param r 需要执行的任务
     */
    public static void executeInBackground(final Runnable r) {
        // If getting the executor or submitting the task throws, the exception is swallowed, so
        // the caller gets no signal and the task does not run.
        try {
            TaskExecutor.getExecutor().execute(r);
        } catch (Exception e) {
        }
    }
}
