/*
 * Runnable posted by startRefreshing that calls the owner's refresh listener with the owner.
 */
package net.a.a.a.c.pulltorefresh;

class RefreshTask implements Runnable {
    final PullToRefreshLayout owner;

    RefreshTask(PullToRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.refreshListener.onRefresh(owner);
    }
}
