// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: a point with public x, y.
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF() {
    }

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
