// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: the touched value.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private final int mStackIndex;

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    /** The touched part of a stacked bar, -1 when the bar is not stacked. */
    public int getStackIndex() {
        return mStackIndex;
    }
}
