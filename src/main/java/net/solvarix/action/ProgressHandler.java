/*
 * Watches an active worker directly and reports the worker's own byte counts and percent until it
 * stops. The end states map to the same codes as in DownloadingHandler: completed to 103, stopped
 * to 107, gave up to 104, and a missing worker to 104. The loop does not sleep, so it re-checks
 * the worker continuously and only the time test limits how often progress is reported.
 */
package net.solvarix.action;

import android.content.Context;

import net.zendezo.task.DownloadJob;
import net.zendezo.task.DownloadWorker;
import net.solvarix.listener.TaskListener;
import net.solvarix.task.DownloadTask;

public class ProgressHandler extends StateHandler {

    /**
     * Downloaded byte count at the previous report, used as the speed baseline.
     */
    private long lastBytes = 0;

    private boolean running = true;

    /**
     * Time of the previous report in milliseconds; starting at zero makes the first pass report at
     * once.
     */
    long lastTime;

    public ProgressHandler() {
        super(102);
    }

    @Override
    public void handle(final Context context, final DownloadJob job, final DownloadTask task, final TaskListener listener) {
        super.handle(context, job, task, listener);
        try {
            while (this.running) {
                try {
                    final DownloadWorker worker = job.getWorker();
                    if (worker == null) {
                        this.running = false;
                        // error step
                        job.startStep(104);
                        return;
                    } else {
                        // A worker that is not running but matches none of the three end states
                        // starts no step; the cleared flag ends the loop at the next check.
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

                        // report progress at most every 1.5 seconds
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - this.lastTime) >= 1500) {
                            final long totalBytes = worker.getTotalBytes();
                            final long downloadedBytes = worker.getDownloadedBytes();
                            // Divides by 1500 ms even though the real gap can be longer, since
                            // lastTime is taken after the callback: 450000 new bytes reports
                            // 450000 * 1000 / 1500 = 300000 per second.
                            long speed = (downloadedBytes - this.lastBytes) * 1000L / 1500L;
                            listener.onProgress(task, worker.getPercent(), speed, totalBytes, downloadedBytes);

                            this.lastBytes = downloadedBytes;
                            this.lastTime = System.currentTimeMillis();
                        }
                    }
                } catch (Throwable throwable) {
                    // ignored
                }
            }
        } catch (Throwable throwable) {
            // just for safe
        }
    }
}
