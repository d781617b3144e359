// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: an axis's range,
// labels and grid settings.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Holds an axis's range, labels and grid settings for the charts that draw it.
 */
public abstract class AxisBase extends ComponentBase {

    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private ValueFormatter mAxisValueFormatter;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private DashPathEffect mGridDashPathEffect;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private boolean mCenterAxisLabels = false;
    private float mSpaceMax = 10f;

    public ValueFormatter getValueFormatter() {
        if (mAxisValueFormatter == null) mAxisValueFormatter = new ValueFormatter() { };
        return mAxisValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridDashedLine(DashPathEffect effect) {
        mGridDashPathEffect = effect;
    }

    public DashPathEffect getGridDashPathEffect() {
        return mGridDashPathEffect;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getGranularity() {
        return mGranularity;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setLabelCount(int count) {
        // The count is stored as given, whereas MPAndroidChart clamps it to between 2 and 25.
        mLabelCount = count;
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setCenterAxisLabels(boolean enabled) {
        mCenterAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return mCenterAxisLabels;
    }

    /** Room above the largest value, in percent of the range. */
    public float getSpaceMax() {
        return mSpaceMax;
    }

    public void setSpaceMax(float percent) {
        mSpaceMax = percent;
    }

    /** Sets the range from the data where no minimum or maximum was set on the axis. */
    public void calculate(float dataMin, float dataMax, boolean addSpace) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (max <= min) {
            if (!mCustomAxisMax) max = min + 1f;
            else if (!mCustomAxisMin) min = max - 1f;
        }
        // Extra room here is a percentage of the range, 10 by default, added only at the top.
        // MPAndroidChart adds its space max as an absolute amount, 0 by default, and widens both
        // ends by 1 on an empty range.
        if (addSpace && !mCustomAxisMax) max += (max - min) / 100f * mSpaceMax;
        mAxisMinimum = min;
        mAxisMaximum = max;
    }
}
