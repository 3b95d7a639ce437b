/*
 * Runs the pending step (state 101) of a download job. It first calls the base hook, then tries
 * job.start(). On success it tells the listener the task is preparing and moves the job to step
 * 102; otherwise it moves the job to step 104.
 */
package net.solvarix.action;

import android.content.Context;

import net.zendezo.task.DownloadJob;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public class PendingHandler extends StateHandler {

    public PendingHandler() {
        super(101);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        // Any Throwable from start(), the listener or startStep is swallowed, so the job keeps
        // whatever step it last reached.
        try {
            final int acquired = job.start() ? 1 : 0;
            if (acquired > 0) {
                listener.onPrepare(task);
                // progress step
                job.startStep(102);
            } else {
                // error step
                job.startStep(104);
            }
        } catch (Throwable throwable) {
            // ignored
        }
    }
}
