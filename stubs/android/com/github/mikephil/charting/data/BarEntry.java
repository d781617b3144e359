// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: a bar value, or a
// stacked bar whose y is the sum of its parts.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
    }

    public float[] getYVals() {
        return mYVals;
    }

    private static float sum(float[] vals) {
        float total = 0f;
        if (vals != null) {
            for (float v : vals) total += v;
        }
        return total;
    }
}
