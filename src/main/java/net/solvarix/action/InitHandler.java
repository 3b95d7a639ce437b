/*
 * Entry step, code 100, that picks where a job goes next from the task and the files on disk. The
 * checks run in a fixed order: an invalid task or no file locations fail, an existing cache file
 * goes to the existing-file step, a recent job with a temp file is reported as already running and
 * resumes polling, and anything else goes to the pending step.
 */
package net.solvarix.action;

import android.content.Context;

import java.io.File;

import net.zendezo.task.DownloadJob;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public class InitHandler extends StateHandler {

    public InitHandler() {
        super(100);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        try {
            if (task == null || !task.isValid()) {
                // error step
                job.startStep(104);
                return;
            }

            final File cacheFile = job.getCacheFile();
            final File tempFile = job.getTempFile();
            if (cacheFile == null && tempFile == null) {
                job.startStep(104);
                return;
            }

            if (cacheFile != null && cacheFile.exists()) {
                // existing file step
                job.startStep(105);
                return;
            }

            // All three conditions are needed; a temp file from a job that is no longer recent
            // falls through to pending rather than resuming.
            if (tempFile != null && tempFile.exists() && job.isRecent()) {
                listener.onAlreadyRunning(task);
                // downloading step
                job.startStep(106);
                return;
            }

            // pending step
            job.startStep(101);
        } catch (Throwable throwable) {
            // ignored
        }
    }
}
