/*
 * Builds a white error panel whose centred column holds a black message line above a row of two
 * buttons labelled from Strings. Callers fetch the two buttons to attach their own handling and
 * set the message text; the view keeps no other state.
 */
package net.a.a.a.c.errorview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.zenvenix.mobile.core.common.ui.ScreenMetrics;
import net.zenvenix.mobile.core.view.res.Strings;

class ErrorLayout extends RelativeLayout {

	private Button leftButton;
	private TextView messageView;
	private Button rightButton;

	public ErrorLayout(Context context) {
		super(context);

		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// add message view
		messageView = new TextView(context);
		messageView.setTextColor(Color.BLACK);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// The 4 dp margin is converted once by dpToPx and reused on the message, on both buttons
		// and on the button row.
		int dpMargin = 4;
		dpMargin = ScreenMetrics.from(context).dpToPx(dpMargin);

		layoutParams.setMargins(dpMargin, dpMargin, dpMargin, dpMargin);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		mainLayout.addView(messageView, layoutParams);

		this.setBackgroundColor(Color.WHITE);

		// Add buttons
		LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// One params object is shared by both buttons, so they get the same wrap-content size and
		// margins.
		layoutParamsButton.setMargins(dpMargin, dpMargin, dpMargin, dpMargin);
		leftButton = new Button(context);

		leftButton.setText(Strings.getLeftButtonText());
		rightButton = new Button(context);

		rightButton.setText(Strings.getRightButtonText());
		LinearLayout buttonLayout = new LinearLayout(context);

		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayout.addView(leftButton, layoutParamsButton);
		buttonLayout.addView(rightButton, layoutParamsButton);
		// The button row reuses the message's params, so it too is centred horizontally with the
		// same margin.
		mainLayout.addView(buttonLayout, layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT keeps the whole column centred in this layout whatever size it is
		// given.
		layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mainLayout, layoutParams1);

	}

	Button getLeftButton() {
		return leftButton;
	}

	void setMessage(String message) {
		if (messageView != null)
			messageView.setText(message);
	}

	Button getRightButton() {
		return rightButton;
	}
}
