// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: the chart's content
// area (handed to XAxisRenderer's constructor by charts/ColoredLabelXAxisRenderer.java).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public RectF getContentRect() {
        return mContentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
    }
}
