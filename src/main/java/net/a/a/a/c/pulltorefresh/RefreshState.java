/*
 * Four header states; onPullToRefresh compares getPreState() with RELEASE_TO_REFRESH.
 */
package net.a.a.a.c.pulltorefresh;

public enum RefreshState {
	RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
}
