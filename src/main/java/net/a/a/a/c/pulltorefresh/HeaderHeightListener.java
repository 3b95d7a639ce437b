/*
 * Measures the header once after the owning layout's first layout pass, then unregisters itself.
 */
package net.a.a.a.c.pulltorefresh;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PullToRefreshLayout owner;

    HeaderHeightListener(PullToRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.updateHeaderHeight();
        // Removing itself stops later layout passes from rerunning the update.
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
