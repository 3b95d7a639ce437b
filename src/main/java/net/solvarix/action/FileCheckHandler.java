/*
 * Runs after the worker reports completion and confirms the downloaded cache file before
 * announcing it. A missing file, or one the validator rejects, sends the job to the error step,
 * and a rejected file is deleted first; otherwise the listener gets onDownloaded. It also copies
 * the worker's total byte count onto the task when the task's length is still unknown.
 */
package net.solvarix.action;

import android.content.Context;

import java.io.File;

import net.zendezo.task.DownloadJob;
import net.solvarix.listener.FileValidator;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public class FileCheckHandler extends StateHandler {

    public FileCheckHandler() {
        super(103);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        try {
            final File file = job.getCacheFile();
            // With no cache file location there is nothing to check, so this counts as a failure.
            if (file == null) {
                // error step
                job.startStep(104);
                return;
            }

            final boolean exists = file.exists();
            if (exists) {
                try {

                    // Wrapped in its own try so that a missing worker or a failing lookup leaves
                    // the length unset but does not stop validation.
                    if (task.getContentLength() <= 0) {
                        task.setContentLength(job.getWorker().getTotalBytes());
                    }
                } catch (Throwable throwable) {
                    // ignored
                }

                final FileValidator fileChecker = job.getValidator();
                // With no validator, the file's existence alone is enough.
                if (fileChecker == null) {
                    listener.onDownloaded(task);
                } else {
                    final boolean valid = fileChecker.isValid(task);
                    if (valid) {
                        listener.onDownloaded(task);
                    } else {
                        //noinspection ResultOfMethodCallIgnored
                        file.delete();
                        job.startStep(104);
                    }
                }
            } else {
                job.startStep(104);
            }
        } catch (Throwable throwable) {
            // just for safe
        }
    }
}
