/*
 * Drives repeated FileFetcher attempts until the file is complete, the transfer is stopped, or a
 * limit is hit. run loops while running is set: it waits out missing connectivity, counts each
 * fetch as an attempt and lets handleResult turn the fetcher's result code into a status. Status 0
 * means undecided, 1 completed, 2 stopped and 3 gave up. Other threads can poll the is methods and
 * the byte and percent getters, which read through to the fetcher.
 */
package net.zendezo.task;

import android.content.Context;

import java.io.File;

import net.jalvovia.request.ConnectivityUtil;

public class DownloadWorker implements Runnable {

    private Context context;
    /**
     * Defaults are 8 fetch attempts and 10 offline checks. The longer constructor replaces each
     * only with a positive value, so -1 keeps the default.
     */
    private int maxAttempts = 8;
    private int maxNetworkFailures = 10;
    /**
     * volatile because other threads poll isRunning while run clears it.
     */
    private volatile boolean running = false;
    private int status = 0;
    private FileFetcher fetcher;
    private File tempFile;
    private File finalFile;
    private int attempts = 0;
    private int networkFailures = 0;

    public DownloadWorker(Context context, String url, long downloadedBytes, File tempFile, File finalFile) {
        this(context, url, downloadedBytes, tempFile, finalFile, -1, -1);
    }

    public DownloadWorker(Context context, String url, long downloadedBytes, File tempFile, File finalFile, int maxAttempts, int maxNetworkFailures) {
        this.context = context.getApplicationContext();
        this.finalFile = finalFile;
        this.tempFile = tempFile;
        this.fetcher = new FileFetcher(this.context, url, this.tempFile, downloadedBytes);
        if (maxAttempts > 0) {
            this.maxAttempts = maxAttempts;
        }
        if (maxNetworkFailures > 0) {
            this.maxNetworkFailures = maxNetworkFailures;
        }
        this.running = true;
        this.status = 0;
    }

    /**
     * Runs one fetch and maps its code. 0 renames the temp file to the final file and marks
     * completed, -1 and -2 give up, and -3 marks stopped. -4 or any other code changes nothing, so
     * the loop fetches again. A failed rename also leaves status 0 and running true, so another
     * fetch follows.
     */
    private void handleResult() {
        try {
            final int result = this.fetcher.fetch();
            switch (result) {
                case 0:
                    if (!this.tempFile.renameTo(this.finalFile)) {
                        return;
                    }
                    this.status = 1;
                    this.running = false;
                    return;
                case -1:
                case -2:
                    this.status = 3;
                    this.running = false;
                    return;
                case -3:
                    this.status = 2;
                    this.running = false;
                    return;
                case -4:
                default:
                    return;
            }
        } catch (Throwable t) {
        }
    }

    public boolean isRunning() {
        return this.running;
    }

    public boolean isCompleted() {
        return this.status == 1;
    }

    public boolean isStopped() {
        return this.status == 2;
    }

    public boolean isGaveUp() {
        return this.status == 3;
    }

    public long getTotalBytes() {
        return this.fetcher.getTotalBytes();
    }

    public long getDownloadedBytes() {
        return this.fetcher.getDownloadedBytes();
    }

    public int getPercent() {
        return this.fetcher.getPercent();
    }

    @Override
    public void run() {
        try {
            while (isRunning()) {
                try {
                    // When offline, counts one network failure and sleeps 10 s before checking
                    // again. An interrupted sleep is ignored.
                    if (!ConnectivityUtil.isNetworkAvailable(context)) {
                        networkFailures++;
                        try {
                            Thread.sleep(10000L);
                        } catch (Throwable t) {
                        }
                    }
                    // Still offline after the wait: with the default limit the 10th failed check
                    // gives up. Otherwise the loop goes back without spending an attempt.
                    if (!ConnectivityUtil.isNetworkAvailable(context)) {
                        if (networkFailures >= maxNetworkFailures) {
                            status = 3;
                            running = false;
                            return;
                        } else {
                            continue;
                        }
                    }
                } catch (Throwable t) {
                }
                // Reached when online, or when a connectivity check threw. Each pass here costs
                // one attempt.
                attempts++;
                handleResult();
                // Checked after every fetch, including one that just finished. With the default of
                // 8, the eighth fetch ends the loop with status 3 whatever handleResult set.
                if (attempts >= maxAttempts) {
                    status = 3;
                    running = false;
                    return;
                }
            }
        } catch (Throwable t) {
        }
    }
}
