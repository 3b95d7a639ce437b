/*
 * Runnable that asks its owning layout to lay out again when it runs.
 */
package net.a.a.a.c.pulltorefresh;

class RequestLayoutTask implements Runnable {
    final  PullToRefreshLayout owner;

    RequestLayoutTask(PullToRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.requestLayout();
    }
}
