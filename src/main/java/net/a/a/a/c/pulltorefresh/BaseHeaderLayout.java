/*
 * Base for pull-to-refresh headers: it tracks the current and previous refresh state and maps each
 * change to one of four abstract hooks that subclasses implement to update their display.
 */
package net.a.a.a.c.pulltorefresh;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseHeaderLayout extends RelativeLayout implements
		PullHeader {
	private RefreshState state = RefreshState.RESET;

	private RefreshState preState = RefreshState.RESET;

	public BaseHeaderLayout(Context context) {
		super(context);
	}

	private final void dispatchStateChange(RefreshState state,
			RefreshState preState) {
		switch (state) {
		case RESET:
			onReset();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		default:
			break;
		}
	}

	protected abstract void onReset();

	protected abstract void onPullToRefresh();

	protected abstract void onReleaseToRefresh();

	protected abstract void onRefreshing();

	protected RefreshState getPreState() {
		return preState;
	}

	public RefreshState getState() {
		return state;
	}

	/**
	 * Setting the state it already has is ignored, so hooks fire only on real transitions;
	 * preState is saved before the switch so getPreState tells a hook which state it came from.
	 */
	public void setState(RefreshState state) {
		if (this.state != state) {
			preState = this.state;
			this.state = state;
			dispatchStateChange(state, preState);
		}
	}
}
