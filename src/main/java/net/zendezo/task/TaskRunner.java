/*
 * Passes a Runnable to the shared TaskExecutor instance and ignores any exception raised while
 * handing it over.
 */
package net.zendezo.task;

import net.executor.TaskExecutor;

public class TaskRunner {

    public static void execute(Runnable runnable) {
        try {
            TaskExecutor.getInstance().execute(runnable);
        } catch (Exception e) {
        }
    }
}
