/*
 * Applies one web page progress value to the host browser's progress bar, as a Runnable submitted
 * once per change.
 */
package net.calvatro.android.login;

import android.view.View;

import net.calvatro.android.log.Logger;

class ProgressUpdater
        implements Runnable {

    final ProgressWebViewContainer container;
    final int progress;

    ProgressUpdater(ProgressWebViewContainer container, int progress) {
        this.container = container;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            if (container.host.progressBar != null) {
                // Only values strictly between 0 and 100 show the bar: 45 makes it visible at 45,
                // while 0 or 100 hide it with GONE; a null bar is skipped.
                if (progress > 0 && progress < 100) {
                    container.host.progressBar.setVisibility(View.VISIBLE);
                    container.host.progressBar.setProgress(progress);
                } else {
                    container.host.progressBar.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
    }

}
