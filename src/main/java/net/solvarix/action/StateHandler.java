/*
 * Abstract base for download state handlers. Each subclass passes its state code to the
 * constructor, and handle is an empty hook that subclasses call through super before their own
 * work.
 */
package net.solvarix.action;

import android.content.Context;

import net.zendezo.task.DownloadJob;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public abstract class StateHandler {

    protected final String tag;

    protected final boolean enabled;

    protected int state;

    StateHandler(final int state) {
        // Built from the runtime subclass name, so a PendingHandler gets
        // "download_PendingHandler".
        this.tag = "download_" + getClass().getSimpleName();
        this.enabled = true;
        this.state = state;
    }

    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
    }
}
