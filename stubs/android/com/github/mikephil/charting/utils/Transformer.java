// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: maps chart values to
// pixels inside the ViewPortHandler's content area. A horizontal chart runs x from top to bottom and y from left
// to right.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {

    private final ViewPortHandler mViewPortHandler;
    private final boolean mHorizontal;
    private float mXMin = 0f, mXRange = 1f, mYMin = 0f, mYRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler, boolean horizontal) {
        mViewPortHandler = viewPortHandler;
        mHorizontal = horizontal;
    }

    public void prepare(float xMin, float xMax, float yMin, float yMax) {
        mXMin = xMin;
        mXRange = xMax - xMin == 0f ? 1f : xMax - xMin;
        mYMin = yMin;
        mYRange = yMax - yMin == 0f ? 1f : yMax - yMin;
    }

    public boolean isHorizontal() {
        return mHorizontal;
    }

    public MPPointF getPixelForValues(float x, float y) {
        RectF c = mViewPortHandler.getContentRect();
        float fx = (x - mXMin) / mXRange;
        float fy = (y - mYMin) / mYRange;
        if (mHorizontal) {
            return new MPPointF(c.left + fy * c.width(), c.top + fx * c.height());
        }
        return new MPPointF(c.left + fx * c.width(), c.bottom - fy * c.height());
    }
}
