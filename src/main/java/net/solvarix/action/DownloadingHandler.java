/*
 * Polls a download whose worker is already active, every 1.5 seconds, and moves the job to the
 * next step once something changes. Each pass checks, in order, the worker state, whether the
 * cache file already exists, whether the job is still recent and whether a temp file is present,
 * starting code 104, 103, 107, 105 or 100 as those checks decide. While none of them fires, it
 * reports progress from the temp file's growth. The three fields carry state between passes, so a
 * fresh instance starts with no retries, a zero byte baseline and the loop enabled.
 */
package net.solvarix.action;

import android.content.Context;

import java.io.File;

import net.zendezo.task.DownloadJob;
import net.zendezo.task.DownloadWorker;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;
import net.jalvovia.request.DefaultHttpClientFactory;

public class DownloadingHandler extends StateHandler {

    /**
     * Number of content-length lookups made so far; capped at three so an unknown length does not
     * cost a network request on every pass.
     */
    private int retryCount = 0;

    /**
     * Temp file size at the previous report, the baseline for the speed figure; starting at zero
     * means the first report counts the whole existing file as new bytes.
     */
    private long lastBytes = 0;

    /**
     * Cleared before each return out of the loop; nothing shown sets it back to true.
     */
    private boolean running = true;

    public DownloadingHandler() {
        super(106);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        try {
            final File tempFile = job.getTempFile();
            final File cacheFile = job.getCacheFile();

            while (this.running) {
                try {
                    final DownloadWorker worker = job.getWorker();
                    if (worker == null) {
                        this.running = false;
                        // error step
                        job.startStep(104);
                        return;
                    } else {
                        // A worker that is not running but reports none of the three end states
                        // starts no step here; the flag is already cleared, so the loop ends after
                        // this pass's sleep.
                        if (!worker.isRunning()) {
                            this.running = false;

                            if (worker.isCompleted()) {
                                // file check step
                                job.startStep(103);
                                return;
                            } else if (worker.isStopped()) {
                                // cancel step
                                job.startStep(107);
                                return;
                            } else if (worker.isGaveUp()) {
                                // error step
                                job.startStep(104);
                                return;
                            }
                        }

                        // Checked on every pass, so a cache file that appears while polling moves
                        // the job to the existing-file step.
                        if (cacheFile != null && cacheFile.exists()) {
                            // existing file step
                            job.startStep(105);
                            return;
                        }

                        // A job that is no longer recent goes back to init, which decides afresh
                        // how to proceed.
                        if (!job.isRecent()) {
                            // init step
                            job.startStep(100);
                            return;
                        }

                        // fetch the content length from the server, at most three times
                        long contentLength = job.getTask().getContentLength();
                        // A length of zero or below means unknown; the fetched value is stored on
                        // the task even if it is still not positive, and the counter rises
                        // whatever the outcome.
                        if (contentLength <= 0 && this.retryCount < 3) {
                            final String url = job.getTask().getUrl();
                            contentLength = DefaultHttpClientFactory.fetchContentLength(context, url);
                            job.getTask().setContentLength(contentLength);
                            this.retryCount++;
                        }

                        if (tempFile == null) {
                            job.startStep(100);
                            return;
                        } else if (tempFile.exists()) {
                            final long currentLength = tempFile.length();
                            // Percent is computed in long before the cast: 512000 of 2048000 bytes
                            // gives 51200000 / 2048000 = 25; an unknown length reports 0.
                            final int progressPercent = contentLength > 0 ? (int) (currentLength * 100 / contentLength) : 0;
                            // Bytes per second, assuming each pass took the 1.5 second sleep:
                            // 300000 new bytes gives 300000 * 1000 / 1500 = 200000.
                            final long speed = (currentLength - this.lastBytes) * 1000L / 1500L;
                            this.lastBytes = currentLength;
                            listener.onProgress(task, progressPercent, speed, contentLength, currentLength);
                        }
                    }
                } catch (Throwable throwable) {
                    // ignored
                }

                try {
                    // Spaces the passes 1.5 seconds apart; the speed formula above relies on this
                    // interval.
                    Thread.sleep(1500);
                } catch (Throwable throwable) {
                    // just for safe
                }
            }
        } catch (Throwable throwable) {
            // just for safe
        }

    }
}
