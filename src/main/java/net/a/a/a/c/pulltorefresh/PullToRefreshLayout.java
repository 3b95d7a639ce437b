/*
 * Stacks a header above a content view that a subclass creates, hides the header with negative top
 * padding and reveals it by scrolling to negative Y. A downward drag is intercepted once the
 * subclass reports it is ready, moves the content half the finger distance and sets the header to
 * pull or release state against the header height. Releasing in release state starts a refresh
 * whose listener runs 150 ms later; onRefreshComplete scrolls back and resets the header. While a
 * SmoothScroller animation runs, both touch methods consume every event.
 */
package net.a.a.a.c.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

public abstract class PullToRefreshLayout<T extends View> extends
		LinearLayout {
	OnRefreshListener<T> refreshListener;

	protected T refreshableView;

	private float lastTouchY = -1;

	private boolean isPulling = false;
	private int touchSlop;
	private int headerHeight;
	private SmoothScroller scrollAnimator;
	private RefreshState state = RefreshState.RESET;
	boolean isAnimating = false;
	private boolean isDragging = false;

	public PullToRefreshLayout(Context context, Object... initParams) {
		super(context);
		initView(context, initParams);
	}

	private void animateScrollTo(int targetY) {
		animateScrollToDelayed(targetY, 150L, 0L);
	}

	/**
	 * Any running scroller is stopped first so two animations do not overlap; no new one is made
	 * when the view already sits at the target.
	 */
	private void animateScrollToDelayed(int targetY, long duration, long delay) {
		if (null != scrollAnimator) {
			scrollAnimator.stop();
		}
		if (getScrollY() != targetY) {
			scrollAnimator = new SmoothScroller(this, getScrollY(), targetY,
					duration);
			postDelayed(scrollAnimator, delay);
		}
	}

	private void initView(Context context, Object... initParams) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		headerLayout = new RefreshHeaderLayout(context);
		LayoutParams headerParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(headerLayout, headerParams);
		// Called from the constructor, so an override runs before the subclass's own field
		// initializers and constructor body.
		refreshableView = createRefreshableView(context, initParams);
		LayoutParams refreshableViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(refreshableView, refreshableViewParams);
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new HeaderHeightListener(this));
	}

	final void updateHeaderHeight() {
		if (headerLayout != null) {
			headerHeight = headerLayout.getHeight();
			// Negative top padding equal to the header's measured height pushes the header just
			// above the visible area, so scroll Y 0 shows only the content.
			setPadding(getPaddingLeft(), -headerLayout.getMeasuredHeight(),
					getPaddingRight(), getPaddingBottom());
		} else
			headerHeight = 0;
	}

	protected void pullBy(float s) {
		// Positive s means the finger moved down. An upward move that would carry the scroll past
		// 0 snaps to 0 instead: at scrollY -10 with s -15, -10 + 15 = 5, so it goes to 0.
		if ((s < 0) && ((getScrollY() - s) >= 0)) {
			scrollTo(0, 0);
			return;
		}
		scrollBy(0, -(int) s);
		int absScrollY = Math.abs(getScrollY());
		if (!isRefreshing()) {
			// While not refreshing, a pull shorter than the header means pull-to-refresh and one
			// at least as long means release-to-refresh; with a 120 px header, scrollY -130 gives
			// release.
			if (absScrollY < headerHeight) {
				state = RefreshState.PULL_TO_REFRESH;
			} else {
				state = RefreshState.RELEASE_TO_REFRESH;
			}
			headerLayout.setState(state);
		}
	}

	protected void setRefreshableHeight(int w, int h) {
		if (refreshableView != null) {
			LayoutParams refreshableViewParams = (LayoutParams) refreshableView
					.getLayoutParams();
			if (refreshableViewParams.height != h) {
				refreshableViewParams.height = h;
				refreshableView.requestLayout();
			}
		}
	}

	protected abstract boolean isReadyForPull();

	protected abstract T createRefreshableView(Context context,
			Object... initParams);

	protected void resetAfterRelease() {
		int absScrollY = Math.abs(getScrollY());
		boolean isRefreshing = isRefreshing();
		// While refreshing and pulled further than the header, it settles at -headerHeight to keep
		// the header shown; in every other case it scrolls back to 0.
		if (isRefreshing && absScrollY <= headerHeight)
			animateScrollTo(0);
		else if (isRefreshing)
			animateScrollTo(-headerHeight);
		else
			animateScrollTo(0);
	}

	protected void startRefreshing() {
		if (isRefreshing())
			return;
		if (headerLayout != null)
			headerLayout.setState(RefreshState.REFRESHING);
		state = RefreshState.REFRESHING;
		if (refreshListener != null) {
			// The listener runs through RefreshTask after 150 ms, the same length as the scroll
			// animation.
			postDelayed(new RefreshTask(this), 150L);
		}
	}

	protected boolean isRefreshing() {
		return state == RefreshState.REFRESHING;
	}

	public void onRefreshComplete() {
		if (isRefreshing()) {
			state = RefreshState.RESET;
			// The header returns to RESET after 150 ms, matching the scroll back to 0 that
			// resetAfterRelease starts, since state is already RESET.
			postDelayed(new ResetStateTask(this), 150L);
			resetAfterRelease();
		}
	}

	public BaseHeaderLayout getHeaderLoadingLayout() {
		return headerLayout;
	}

	BaseHeaderLayout headerLayout;

	public T getRefreshableView() {
		return refreshableView;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		event.getAction();
		// During an animation every event is intercepted and the drag is dropped.
		if (isAnimating) {
			isDragging = false;
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			isPulling = false;
			return false;
		}
		if ((event.getAction() != MotionEvent.ACTION_DOWN) && (isPulling)) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			isPulling = false;
			isDragging = true;
			break;
		case MotionEvent.ACTION_UP:
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				float yDiff = event.getY() - lastTouchY;
				// A move must exceed touch slop unless a refresh is running; lastTouchY advances
				// only when it does, so small moves add up until they pass the slop.
				if ((Math.abs(yDiff) > touchSlop) || (isRefreshing())) {
					lastTouchY = event.getY();
					if (isReadyForPull()) {
						// The drag becomes a pull if the header is already partly shown or the
						// finger moved down by more than half a pixel, so upward drags from rest
						// stay with the content.
						isPulling = (Math.abs(getScrollY()) > 0)
								|| (yDiff > 0.5D);
					}
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isDragging = false;
			break;
		}
		return isPulling;
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateHeaderHeight();
		setRefreshableHeight(w, h);
		// The height change is applied through a posted requestLayout, after the current size
		// change has been handled.
		post(new RequestLayoutTask(this));
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (isAnimating) {
			isDragging = false;
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (isDragging) {
				isDragging = false;
				if (isPulling) {
					isPulling = false;
					if (isReadyForPull()) {
						boolean handled = true;
						// Only a release in RELEASE_TO_REFRESH starts a refresh and counts as
						// handled; either way the view scrolls to its resting place.
						if (state == RefreshState.RELEASE_TO_REFRESH) {
							startRefreshing();
						} else {
							handled = false;
						}
						resetAfterRelease();
						return handled;
					}
				}
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			isPulling = false;
			isDragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (isDragging) {
				float yDiff = event.getY() - lastTouchY;
				lastTouchY = event.getY();
				if (isReadyForPull()) {
					// Halving the finger delta moves the content half as far as the finger: 40 px
					// down gives pullBy(20).
					pullBy(yDiff / 2);
					return true;
				} else {
					isPulling = false;
				}
			} else {
				return false;
			}
		}
		return false;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		this.refreshListener = refreshListener;
	}

}
