// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: the data sets a chart
// shows, with their minimum and maximum.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected List<T> mDataSets;

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : mDataSets) count += set.getEntryCount();
        return count;
    }

    /** The smallest y of all entries (0 when there are none). For stacked bars, negative parts count. */
    public float getYMin() {
        // This stub works this out from the entries on each call, whereas the library returns a
        // value cached by notifyDataChanged.
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, low(set.getEntryForIndex(i)));
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, high(set.getEntryForIndex(i)));
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) min = Math.min(min, set.getEntryForIndex(i).getX());
        }
        return min == Float.MAX_VALUE ? 0f : min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) max = Math.max(max, set.getEntryForIndex(i).getX());
        }
        return max == -Float.MAX_VALUE ? 0f : max;
    }

    public void setDrawValues(boolean enabled) {
        // Casts each set to DataSet, so a set that only implements IDataSet fails here; the
        // library calls setDrawValues through the interface.
        for (T set : mDataSets) ((DataSet<?>) set).setDrawValues(enabled);
    }

    public void setValueFormatter(ValueFormatter formatter) {
        for (T set : mDataSets) ((DataSet<?>) set).setValueFormatter(formatter);
    }

    private static float low(Entry e) {
        if (e instanceof BarEntry && ((BarEntry) e).getYVals() != null) {
            float neg = 0f;
            for (float v : ((BarEntry) e).getYVals()) if (v < 0) neg += v;
            return neg;
        }
        return e.getY();
    }

    private static float high(Entry e) {
        if (e instanceof BarEntry && ((BarEntry) e).getYVals() != null) {
            float pos = 0f;
            for (float v : ((BarEntry) e).getYVals()) if (v > 0) pos += v;
            return pos;
        }
        return e.getY();
    }
}
