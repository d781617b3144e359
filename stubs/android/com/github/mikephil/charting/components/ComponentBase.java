// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: what axes, legend and
// description share (enabled, text colour, typeface, text size).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private int mTextColor = Color.BLACK;
    private Typeface mTypeface;
    private float mTextSize = Utils.convertDpToPixel(10f);

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    /** In pixels. */
    public float getTextSize() {
        return mTextSize;
    }

    /** The size is in dp, kept between 9 and 24 so that labels stay readable. */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(Math.max(9f, Math.min(24f, size)));
    }
}
