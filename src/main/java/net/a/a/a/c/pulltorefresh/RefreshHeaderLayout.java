/*
 * Builds a pull-to-refresh header: an arrow image and a spinner image share one spot to the left
 * of a centred, invisible 1x1 anchor button, and a status label sits to its right. The constructor
 * creates the animations before the views. Each state hook clears running animations, shows either
 * the arrow or the spinner, and sets the label text. Errors during setup and in the hooks are
 * swallowed, so a view may be left null, which is why every hook null-checks the views first.
 */
package net.a.a.a.c.pulltorefresh;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvenix.mobile.core.common.ui.BitmapUtil;
import net.zenvenix.mobile.core.common.ui.ScreenMetrics;
import net.zenvenix.mobile.core.view.res.Images;
import net.zenvenix.mobile.core.view.res.Strings;

public class RefreshHeaderLayout extends BaseHeaderLayout {
	private ImageView arrowView;
	private ImageView progressView;
	private Animation rotateUp;

	private Animation rotateDown;
	private TextView statusText;

	private Animation loadingAnimation;
	private Button hiddenButton;
	public RefreshHeaderLayout(Context context) {
		super(context);
		initAnimations();
		initViews(context);
	}

	private void initViews(Context context) {
		try {

			setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			hiddenButton = new Button(context);
			// Ids 1 to 4 exist only so the RelativeLayout rules below can refer to siblings;
			// LEFT_OF 1 and RIGHT_OF 1 both target this button.
			hiddenButton.setId(1);
			hiddenButton.setVisibility(View.INVISIBLE);
			// A 1x1 invisible button centred in the parent puts the images just left of centre and
			// the text just right of it. INVISIBLE keeps it in the layout, unlike GONE.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					1, 1);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(hiddenButton, params);

			arrowView = new ImageView(context);
			arrowView.setId(2);
			arrowView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			arrowView.setImageBitmap(BitmapUtil.decode(Images
					.getArrow()));
			// The arrow and spinner get identical 40dp squares, rules and margins, so they overlap
			// exactly and only one should be visible at a time.
			params = new RelativeLayout.LayoutParams(ScreenMetrics.from(context).dpToPx(40),
					ScreenMetrics.from(context).dpToPx(40));

			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.LEFT_OF, 1);
			params.setMargins(0, 0, ScreenMetrics.from(context).dpToPx(15), 0);
			addView(arrowView, params);
			progressView = new ImageView(context);
			progressView.setId(3);
			// The spinner starts GONE; the hooks then switch it only between INVISIBLE and
			// VISIBLE.
			progressView.setVisibility(View.GONE);
			progressView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			progressView.setImageBitmap(BitmapUtil.decode(Images
					.getSpinner()));
			params = new RelativeLayout.LayoutParams(ScreenMetrics.from(context).dpToPx(40),
					ScreenMetrics.from(context).dpToPx(40));
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.LEFT_OF, 1);
			params.setMargins(0, 0, ScreenMetrics.from(context).dpToPx(15), 0);
			addView(progressView, params);

			statusText = new TextView(context);
			statusText.setId(4);
			statusText.setGravity(Gravity.LEFT);
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.RIGHT_OF, 1);
			params.setMargins(ScreenMetrics.from(context).dpToPx(5), 0, 0, 0);
			addView(statusText, params);

		} catch (Throwable ignore) {
		}
	}

	/**
	 * Applies a 25 px AbsoluteSizeSpan over the whole text; if building the span throws, the plain
	 * string is set instead.
	 */
	private void setStatusText(String text, boolean big) {
		if (statusText != null) {
			try {
				SpannableStringBuilder sb = new SpannableStringBuilder();
				sb.append(text);
				sb.setSpan(new AbsoluteSizeSpan(25), 0, text.length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				statusText.setText(sb);
			} catch (Throwable ignore) {
				statusText.setText(text);
			}
		}
	}

	private void initAnimations() {
		try {
			rotateUp = new RotateAnimation(0, -180,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			// FillAfter keeps the arrow at its final angle after the 150 ms animation, until
			// clearAnimation resets it.
			rotateUp.setDuration(150);
			rotateUp.setFillAfter(true);

			rotateDown = new RotateAnimation(-180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			rotateDown.setDuration(150);
			rotateDown.setFillAfter(true);

			loadingAnimation = new RotateAnimation(0, 360,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			loadingAnimation.setDuration(1000);
			loadingAnimation.setRepeatMode(Animation.RESTART);
			// With RESTART and a maximum repeat count, the spinner keeps turning until a later
			// hook calls clearAnimation.
			loadingAnimation.setRepeatCount(Integer.MAX_VALUE);
			// A linear interpolator keeps the speed even, so the spinner does not slow at each
			// 360° restart.
			loadingAnimation.setInterpolator(new LinearInterpolator());

		} catch (Throwable ignore) {
		}
	}

	@Override
	protected void onReset() {
		try {
			if (arrowView != null) {
				// Clearing the animation drops any filled rotation, so the arrow returns to its
				// unrotated orientation.
				arrowView.clearAnimation();
				arrowView.setVisibility(View.VISIBLE);
			}
			if (progressView != null) {
				progressView.clearAnimation();
				progressView.setVisibility(View.INVISIBLE);
			}
			setStatusText(Strings.getPullToRefreshText(), false);
		} catch (Throwable ignore) {
		}
	}

	@Override
	protected void onPullToRefresh() {
		try {
			if (arrowView != null) {
				arrowView.setVisibility(View.VISIBLE);
				arrowView.clearAnimation();
				// After clearAnimation the arrow is already unrotated. It plays the downward flip
				// only when coming back from RELEASE_TO_REFRESH, where it was left pointing up by
				// rotateUp.
				if (RefreshState.RELEASE_TO_REFRESH == getPreState())
					arrowView.startAnimation(rotateDown);
			}
			if (progressView != null) {
				progressView.clearAnimation();
				progressView.setVisibility(View.INVISIBLE);
			}
			setStatusText(Strings.getPullToRefreshText(), false);
		} catch (Throwable ignore) {
		}
	}

	@Override
	protected void onReleaseToRefresh() {
		try {
			if (arrowView != null) {
				arrowView.clearAnimation();
				// Clearing first means rotateUp always starts from angle 0, even if an earlier
				// rotation was still filled.
				arrowView.startAnimation(rotateUp);
			}
			if (progressView != null) {
				progressView.clearAnimation();
				progressView.setVisibility(View.INVISIBLE);
			}
			setStatusText(Strings.getReleaseToRefreshText(), false);
		} catch (Throwable ignore) {
		}
	}

	@Override
	protected void onRefreshing() {
		try {
			if (arrowView != null) {
				arrowView.clearAnimation();
				arrowView.setVisibility(View.INVISIBLE);
			}
			if (progressView != null) {
				progressView.setVisibility(View.VISIBLE);
				// The spinner is made visible before its endless rotation starts, and onReset or
				// the pull hooks stop it again with clearAnimation.
				progressView.startAnimation(loadingAnimation);
			}
			setStatusText(Strings.getRefreshingText(), true);
		} catch (Throwable ignore) {
		}
	}
}
