/*
 * Callback run when a pull-to-refresh layout starts refreshing; it receives that layout, whose
 * onRefreshComplete ends the refresh.
 */
package net.a.a.a.c.pulltorefresh;

import android.view.View;

public abstract interface OnRefreshListener<V extends View> {
    void onRefresh(PullToRefreshLayout<V> refreshLayout);
}
