package net.zenvenix.mobile.core.common.ui;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class ScreenMetrics {

    private final float density;

    private ScreenMetrics(float density) {
        this.density = density;
    }

    public static ScreenMetrics from(Context context) {
        return new ScreenMetrics(context.getResources().getDisplayMetrics().density);
    }

    public int dpToPx(int dp) {
        return (int) (dp * density + 0.5f);
    }
}
