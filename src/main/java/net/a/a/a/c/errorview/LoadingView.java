/*
 * Draws a small loading badge: a rounded, translucent dark box holding an indeterminate spinner
 * followed by white 12 sp message text. setMessage shows or hides the text and keeps the spinner
 * visible, so the badge can show the spinner alone.
 */
package net.a.a.a.c.errorview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.zenvenix.mobile.core.common.ui.ScreenMetrics;

class LoadingView extends LinearLayout {
    private TextView textView;

    private ProgressBar progressBar;

    private LoadingViewBuilder builder;


    LoadingView(final Context context) {
        super(context);
        ScreenMetrics util = ScreenMetrics
                .from(context);

        final int padding = util.dpToPx(8);
        final float textCorner = util.dpToPx(5);
        // RoundRectShape takes eight radii, an x and y pair for each of the four corners, so every
        // corner gets the same radius of 5 converted by dpToPx.
        final float[] outerR = { textCorner, textCorner, textCorner, textCorner,
                textCorner, textCorner, textCorner, textCorner};
        final RoundRectShape textRrs = new RoundRectShape(outerR, null, null);
        final ShapeDrawable textSd = new ShapeDrawable(textRrs);
        // Alpha 150 of 255 gives black at about 59% opacity behind the white content.
        final int backgroundColor = Color.argb(150, 0, 0, 0);
        textSd.getPaint().setColor(backgroundColor);

        setOrientation(LinearLayout.HORIZONTAL);
        setPadding(padding, padding, padding, padding);
        setBackgroundDrawable(textSd);

        // The same params, centred with a 3 dp margin, are applied to both the spinner and the
        // text.
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL;

        final int margin = util.dpToPx(3);
        layoutParams.setMargins(margin, margin, margin, margin);

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        addView(progressBar, layoutParams);

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(12);
        addView(textView, layoutParams);

        // Records the same padding, indicator drawable, text colour and text size in a
        // LoadingViewBuilder bound to this view.
        builder = new LoadingViewBuilder(this);
        builder.setPadding(0);
        builder.setIndicator(progressBar.getIndeterminateDrawable());
        builder.setTextColor(Color.WHITE);
        builder.setTextSize(12);
    }

	void setMessage(String message) {
		try {
			// A null message hides the text with GONE so it takes no space, leaving only the
			// spinner in the box.
			if (message == null)
				textView.setVisibility(View.GONE);
			else
				textView.setVisibility(View.VISIBLE);

			textView.setText(message);
			progressBar.setVisibility(View.VISIBLE);
		} catch (Throwable ignore) {

		}
	}
}
