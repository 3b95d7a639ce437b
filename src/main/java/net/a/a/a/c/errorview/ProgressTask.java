/*
 * A timer task that WebViewContainer.startProgress schedules every 30 ms. Each tick posts a
 * ProgressUpdater through ThreadPoolHelper, and that updater reads and writes this task's
 * startTime and uses its interpolator.
 */
package net.a.a.a.c.errorview;

import android.view.animation.DecelerateInterpolator;

import java.util.TimerTask;

import net.zenvenix.android.core.common.util.ThreadPoolHelper;

final class ProgressTask extends TimerTask {
    long startTime;
    DecelerateInterpolator interpolator;
    final WebViewContainer owner;

    public ProgressTask(WebViewContainer container) {
        super();
        // -1 marks "not started"; the first ProgressUpdater run replaces it with the current time.
        this.startTime = -1;
        this.interpolator = new DecelerateInterpolator();
        this.owner = container;
    }

    @Override
    public void run() {
        ThreadPoolHelper.getInstance().post(new ProgressUpdater(this));
    }
}
