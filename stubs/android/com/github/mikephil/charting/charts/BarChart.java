// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: bars as rectangles
// (stacked bars as coloured segments), grouped where the data was grouped.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

public class BarChart extends BarLineChartBase<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Always widens the x range by half a bar on each side. MPAndroidChart's BarChart does this
     * only after setFitBars(true); otherwise it spans just the entries' x values.
     */
    @Override
    protected float getXSpace() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected boolean includeZero() {
        return true;
    }

    /** The rectangle, in pixels, between two values along the bar at x. */
    private RectF barRect(float x, float from, float to) {
        float half = mData.getBarWidth() / 2f;
        MPPointF a = mLeftAxisTransformer.getPixelForValues(x - half, from);
        MPPointF b = mLeftAxisTransformer.getPixelForValues(x + half, to);
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    /** The segments of a bar: one for a plain bar, one per value for a stacked bar. */
    private float[][] segments(BarEntry e) {
        float[] vals = e.getYVals();
        if (vals == null) return new float[][]{{0f, e.getY()}};
        float[][] result = new float[vals.length][];
        float pos = 0f, neg = 0f;
        for (int i = 0; i < vals.length; i++) {
            if (vals[i] >= 0) {
                result[i] = new float[]{pos, pos + vals[i]};
                pos += vals[i];
            } else {
                result[i] = new float[]{neg, neg + vals[i]};
                neg += vals[i];
            }
        }
        return result;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (IBarDataSet set : mData.getDataSets()) {
            BarDataSet dataSet = (BarDataSet) set;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                BarEntry e = dataSet.getEntryForIndex(i);
                float[][] parts = segments(e);
                for (int k = 0; k < parts.length; k++) {
                    mRenderPaint.setColor(e.getYVals() != null ? dataSet.getColor(k) : dataSet.getColor(i));
                    canvas.drawRect(barRect(e.getX(), parts[k][0], parts[k][1]), mRenderPaint);
                }
                // The value text is always drawn above the bar's end, even for a negative value.
                // MPAndroidChart puts negative values below the bar.
                if (dataSet.isDrawValuesEnabled()) {
                    MPPointF end = mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
                    drawValueText(canvas, dataSet, e.getY(), end.x, end.y);
                }
            }
        }
    }

    @Override
    protected boolean highlightAt(float px, float py) {
        float best = Float.MAX_VALUE;
        boolean found = false;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            BarDataSet set = (BarDataSet) mData.getDataSets().get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                RectF bar = barRect(e.getX(), Math.min(0f, e.getY()), Math.max(0f, e.getY()));
                float distance = isHorizontal() ? Math.abs(bar.centerY() - py) : Math.abs(bar.centerX() - px);
                if (distance >= best) continue;
                best = distance;
                int stackIndex = -1;
                if (e.getYVals() != null) {
                    float[][] parts = segments(e);
                    float nearest = Float.MAX_VALUE;
                    for (int k = 0; k < parts.length; k++) {
                        RectF r = barRect(e.getX(), parts[k][0], parts[k][1]);
                        float d = isHorizontal() ? Math.abs(r.centerX() - px) : Math.abs(r.centerY() - py);
                        if (d < nearest) {
                            nearest = d;
                            stackIndex = k;
                        }
                    }
                }
                mHighlight = new Highlight(e.getX(), e.getY(), s, stackIndex);
                mHighlightEntry = e;
                found = true;
            }
        }
        return found;
    }
}
