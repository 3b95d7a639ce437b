/*
 * Runnable that records the requested visibility on the browser and sets its progress bar to the
 * opposite state.
 */
package net.calvatro.android.api;

import android.view.View;

class VisibilityUpdater implements Runnable {

    final int visibility;
    final CalvatroBrowser browser;

    VisibilityUpdater(final CalvatroBrowser browser,
                      final int visibility) {
        this.browser = browser;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        if (this.browser.progressBar != null) {
            this.browser.visibilityState = this.visibility;
            // The mapping is inverted: VISIBLE hides the bar with GONE, while INVISIBLE or GONE
            // show it. Nothing is stored when there is no progress bar.
            this.browser.progressBar.setVisibility(this.visibility == View.VISIBLE ?
                    View.GONE : View.VISIBLE);
        }
    }
}
