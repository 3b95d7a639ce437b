/*
 * Decides whether a cache file already on disk can serve as the finished download. With no
 * validator it reports completion at once. Otherwise it may compare the file size with the length
 * the server reports, then runs the validator's own check. A file that fails either check is
 * deleted and the job restarts at the init step.
 */
package net.solvarix.action;

import android.content.Context;

import java.io.File;

import net.zendezo.task.DownloadJob;
import net.solvarix.listener.FileValidator;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;
import net.jalvovia.request.DefaultHttpClientFactory;

public class ExistingHandler extends StateHandler {

    public ExistingHandler() {
        super(105);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        try {
            final File cacheFile = job.getCacheFile();
            final FileValidator fileChecker = job.getValidator();
            if (fileChecker == null) {
                listener.onComplete(task);
                return;
            }

            boolean valid = true;
            // The size check asks the server on every call, even when the task already knows its
            // length; a 1000-byte file passes only if the server also reports 1000.
            if (fileChecker.isLengthMatching(task)) {
                final long filesize = cacheFile.length();
                final String url = task.getUrl();
                final long totalSize = DefaultHttpClientFactory.fetchContentLength(context, url);
                // The fetched length fills in an unknown task length but never replaces a known
                // one.
                if (task.getContentLength() <= 0) {
                    task.setContentLength(totalSize);
                }
                valid = filesize == totalSize;
            }

            if (valid) {
                valid = fileChecker.isValid(task);
            }

            // On failure the file is deleted before init is started, so init does not route
            // straight back to this step.
            if (valid) {
                listener.onComplete(task);
            } else {
                //noinspection ResultOfMethodCallIgnored
                cacheFile.delete();
                // init step
                job.startStep(100);
            }
        } catch (Throwable throwable) {
            // ignored
        }
    }
}
