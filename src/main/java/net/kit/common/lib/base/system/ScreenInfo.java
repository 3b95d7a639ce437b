package net.kit.common.lib.base.system;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕宽高（像素）与密度（dpi）
 */
public class ScreenInfo {

    private final DisplayMetrics metrics;

    private ScreenInfo(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenInfo getInstance(Context context) {
        return new ScreenInfo(context);
    }

    public int getWidth() {
        return metrics.widthPixels;
    }

    public int getHeight() {
        return metrics.heightPixels;
    }

    public int getDensity() {
        return metrics.densityDpi;
    }
}
