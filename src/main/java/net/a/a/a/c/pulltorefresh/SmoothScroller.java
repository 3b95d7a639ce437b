/*
 * Animates the owner's vertical scroll from fromY to toY along a decelerating curve by reposting
 * itself every 8 ms, and sets the owner's isAnimating flag while it moves.
 */
package net.a.a.a.c.pulltorefresh;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

final class SmoothScroller implements Runnable {
	private final int fromY;
	private final int toY;
	private final long duration;
	private int currentY;
	private boolean running;
	private long startTime;
	private final int distance;
	private final Interpolator interpolator;
	final PullToRefreshLayout owner;

	public SmoothScroller(PullToRefreshLayout owner, int fromY, int toY,
			long duration) {
		this.owner = owner;
		currentY = -1;
		running = true;
		startTime = -1;
		this.fromY = fromY;
		this.toY = toY;
		this.duration = duration;
		this.distance = (this.fromY - this.toY);
		this.interpolator = new DecelerateInterpolator();
	}

	public void stop() {
		running = false;
		owner.removeCallbacks(this);
	}

	public void run() {
		// A zero or negative duration jumps straight to toY.
		if (duration <= 0) {
			owner.scrollTo(0, toY);
			return;
		}

		owner.isAnimating = true;
		// The first frame only records the start time; later frames scale elapsed time to 0-1000
		// and clamp it. With fromY -120 and toY 0 at half the duration, the curve gives 0.75,
		// deltaY = round(-120 * 0.75) = -90, so currentY = -30.
		if (startTime == -1) {
			startTime = System.currentTimeMillis();
		} else {
			long normalizedTime = 1000
					* (System.currentTimeMillis() - startTime) / duration;
			normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
			int deltaY = Math.round(distance
					* interpolator.getInterpolation(normalizedTime / 1000f));
			currentY = fromY - deltaY;
			owner.scrollTo(0, currentY);
		}
		if (running && toY != currentY)
			owner.postDelayed(this, 8);
		else
			owner.isAnimating = false;
	}
}
