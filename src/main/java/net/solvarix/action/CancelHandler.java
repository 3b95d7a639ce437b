/*
 * Step handler registered under code 107, which the polling handlers start when the worker reports
 * it stopped; after the base handling it calls onCancel and swallows anything the listener throws.
 */
package net.solvarix.action;

import android.content.Context;

import net.zendezo.task.DownloadJob;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public class CancelHandler extends StateHandler {

    public CancelHandler() {
        super(107);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        try {
            listener.onCancel(task);
        } catch (Throwable throwable) {
            // ignored
        }
    }
}
