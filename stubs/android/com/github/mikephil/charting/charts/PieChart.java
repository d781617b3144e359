// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: slices as arcs,
// clockwise from the top, with an optional hole and values.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

/**
 * Slices start at the top and run clockwise, as with MPAndroidChart's default rotation. The
 * center-text setting is stored but no center text is ever drawn, there is no transparent circle
 * around the hole, and the pie cannot be spun by dragging as MPAndroidChart allows.
 */
public class PieChart extends Chart<PieData> {

    private boolean mDrawEntryLabels = true;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private int mHoleColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadius;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    private PieDataSet dataSet() {
        return mData.getDataSets().get(0);
    }

    @Override
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        if (mData.getDataSetCount() == 0) return entries;
        PieDataSet set = dataSet();
        for (int i = 0; i < set.getEntryCount(); i++) entries.add(new LegendEntry(set.getEntryForIndex(i).getLabel(), set.getColor(i)));
        return entries;
    }

    private float total() {
        float total = 0f;
        PieDataSet set = dataSet();
        for (int i = 0; i < set.getEntryCount(); i++) total += Math.abs(set.getEntryForIndex(i).getY());
        return total;
    }

    private RectF circle() {
        RectF content = mViewPortHandler.getContentRect();
        float radius = Math.min(content.width(), content.height()) / 2f;
        if (dataSet().getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE && dataSet().isDrawValuesEnabled()) {
            radius *= 0.75f;
        }
        return new RectF(content.centerX() - radius, content.centerY() - radius, content.centerX() + radius, content.centerY() + radius);
    }

    private MPPointF pointAt(RectF circle, float angle, float distance) {
        double radians = Math.toRadians(angle);
        return new MPPointF(circle.centerX() + (float) (distance * Math.cos(radians)), circle.centerY() + (float) (distance * Math.sin(radians)));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        if (mData.getDataSetCount() == 0) return;
        PieDataSet set = dataSet();
        float total = total();
        if (total == 0f) return;
        RectF circle = circle();
        float radius = circle.width() / 2f;
        float angle = 270f;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
            // The set's slice space is taken as degrees of arc here, whereas MPAndroidChart treats
            // it as a width in dp cut out between slices.
            float gap = set.getEntryCount() > 1 ? Math.min(set.getSliceSpace(), sweep / 2f) : 0f;
            mRenderPaint.setColor(set.getColor(i));
            canvas.drawArc(circle, angle + gap / 2f, sweep - gap, true, mRenderPaint);
            angle += sweep;
        }
        if (mDrawHole) {
            mRenderPaint.setColor(mHoleColor);
            canvas.drawCircle(circle.centerX(), circle.centerY(), radius * mHoleRadius / 100f, mRenderPaint);
        }
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float labelDistance = mDrawHole ? radius * (1f + mHoleRadius / 100f) / 2f : radius * 0.65f;
        angle = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f;
            float middle = angle + sweep / 2f;
            angle += sweep;
            if (set.isDrawValuesEnabled()) {
                // Values outside the slice are only placed farther out, with no connecting value
                // lines as MPAndroidChart draws.
                MPPointF p = pointAt(circle, middle, outside ? radius * 1.18f : labelDistance);
                mTextPaint.setTypeface(set.getValueTypeface());
                mTextPaint.setTextSize(set.getValueTextSize());
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                String text = set.getValueFormatter().getFormattedValue(e.getY());
                if (text != null) canvas.drawText(text, p.x, p.y, mTextPaint);
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                MPPointF p = pointAt(circle, middle, labelDistance);
                mTextPaint.setTypeface(mLegend.getTypeface());
                // Entry labels are fixed at 10dp and white, whereas MPAndroidChart's default entry
                // label size is 13dp.
                mTextPaint.setTextSize(dp(10f));
                mTextPaint.setColor(Color.WHITE);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(e.getLabel(), p.x, p.y + dp(12f), mTextPaint);
            }
        }
    }

    @Override
    protected MPPointF getMarkerPosition() {
        RectF circle = circle();
        float total = total();
        float start = 0f;
        PieDataSet set = dataSet();
        for (int i = 0; i < (int) mHighlight.getX() && i < set.getEntryCount(); i++) start += Math.abs(set.getEntryForIndex(i).getY()) / total * 360f;
        float sweep = Math.abs(mHighlightEntry.getY()) / total * 360f;
        return pointAt(circle, 270f + start + sweep / 2f, circle.width() / 3f);
    }

    @Override
    protected boolean highlightAt(float px, float py) {
        if (mData.getDataSetCount() == 0 || !dataSet().isHighlightEnabled() || total() == 0f) return false;
        RectF circle = circle();
        float dx = px - circle.centerX();
        float dy = py - circle.centerY();
        if (Math.sqrt(dx * dx + dy * dy) > circle.width() / 2f) return false;
        float touched = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromTop = ((touched - 270f) % 360f + 360f) % 360f;
        PieDataSet set = dataSet();
        float total = total();
        float start = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / total * 360f;
            if (fromTop < start + sweep || i == set.getEntryCount() - 1) {
                mHighlight = new Highlight(i, e.getY(), 0, -1);
                mHighlightEntry = e;
                return true;
            }
            start += sweep;
        }
        return false;
    }
}
