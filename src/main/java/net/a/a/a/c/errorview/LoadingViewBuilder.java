/*
 * Holds loading-view settings (text size and colour, indicator drawable, padding and background
 * colour) for the LoadingView passed in at construction.
 */
package net.a.a.a.c.errorview;

import android.graphics.Color;

class LoadingViewBuilder {
    /**
     * Stays -1 until setTextSize is called.
     */
    private float textSize = -1;

    private int textColor = Color.WHITE;

    private android.graphics.drawable.Drawable indicator;

    private int padding = 0;

    private int backgroundColor = Color.argb(150, 0, 0, 0);

    private LoadingView owner;

    LoadingViewBuilder(LoadingView owner) {
        this.owner = owner;
    }

    /**
     * Each setter stores its value and returns this builder so calls can be chained.
     */
    public LoadingViewBuilder setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    public LoadingViewBuilder setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public LoadingViewBuilder setIndicator(
            android.graphics.drawable.Drawable indicator) {
        this.indicator = indicator;
        return this;
    }

    public LoadingViewBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }
}
