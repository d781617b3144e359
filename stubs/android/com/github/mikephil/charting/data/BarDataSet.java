// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: a bar series; it is
// stacked when its entries carry several values each.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    private String[] mStackLabels = new String[0];

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public boolean isStacked() {
        return getStackSize() > 1;
    }

    /** The largest number of values in one entry. */
    public int getStackSize() {
        int size = 1;
        for (BarEntry e : mValues) {
            if (e.getYVals() != null && e.getYVals().length > size) size = e.getYVals().length;
        }
        return size;
    }

    public String[] getStackLabels() {
        return mStackLabels;
    }

    public void setStackLabels(String[] labels) {
        mStackLabels = labels != null ? labels : new String[0];
    }
}
