// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: bar data with a bar
// width, and grouping of several data sets side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /** One group: every data set's bar plus its bar space, then the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return (mBarWidth + barSpace) * mDataSets.size() + groupSpace;
    }

    /**
     * Puts the index-th entries of all data sets side by side in the index-th group, the groups starting at fromX:
     * each entry's x becomes the centre of its bar.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        int groups = 0;
        for (IBarDataSet set : mDataSets) groups = Math.max(groups, set.getEntryCount());
        for (int group = 0; group < groups; group++) {
            float groupStart = fromX + group * groupWidth + groupSpace / 2f;
            for (int s = 0; s < mDataSets.size(); s++) {
                IBarDataSet set = mDataSets.get(s);
                if (group < set.getEntryCount()) {
                    set.getEntryForIndex(group).setX(groupStart + s * (mBarWidth + barSpace) + barSpace / 2f + mBarWidth / 2f);
                }
            }
        }
    }
}
