/*
 * Runs on each timer tick and turns the time since the first tick into a percentage on the owner's
 * loading label. It shares startTime with its ProgressTask, so every tick of one timer measures
 * from the same start. A new ProgressTask per startProgress call restarts the count at 0.
 */
package net.a.a.a.c.errorview;

import net.zenvenix.android.core.ui.res.AppStrings;

class ProgressUpdater implements Runnable {
    final ProgressTask task;

    ProgressUpdater(ProgressTask progressTask) {
        this.task = progressTask;
    }

    @Override
    public void run() {
        if (this.task.startTime == -1) {
            this.task.startTime = System.currentTimeMillis();
        }
        long currentTime = System.currentTimeMillis();
        // eased progress over 10 seconds, capped at 99%
        if (currentTime - this.task.startTime < 10000) {
            // Example: 5000 ms elapsed gives 0.5; DecelerateInterpolator's default curve 1-(1-t)^2
            // yields 0.75, so the label shows 75%.
            int progress = Math.min(99, Math.round(100 * this.task.interpolator.getInterpolation((currentTime - this.task.startTime) / 1.0E4f)));
            if (this.task.owner.loadingLabel != null) {
                this.task.owner.loadingLabel.setMessage(AppStrings.getLoadingText() + " " + progress + "%");
            }
        }
    }
}
