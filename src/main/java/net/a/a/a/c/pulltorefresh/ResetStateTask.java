/*
 * Runnable posted by onRefreshComplete that puts the owner's header back in the RESET state.
 */
package net.a.a.a.c.pulltorefresh;

class ResetStateTask implements Runnable {
    final PullToRefreshLayout owner;

    ResetStateTask(PullToRefreshLayout owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.headerLayout.setState(RefreshState.RESET);
    }
}
