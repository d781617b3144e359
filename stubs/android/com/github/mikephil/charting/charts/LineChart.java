// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: lines as polylines
// (straight, stepped or smoothed), with circles at the values and an optional fill below.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Draws each line set as one path with a fixed 3dp dot at every value, ignoring the set's circle
 * radius and hole, which MPAndroidChart draws.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        for (ILineDataSet set : mData.getDataSets()) {
            LineDataSet dataSet = (LineDataSet) set;
            int count = dataSet.getEntryCount();
            if (count == 0) continue;
            Path path = new Path();
            MPPointF previous = null;
            for (int i = 0; i < count; i++) {
                MPPointF p = mLeftAxisTransformer.getPixelForValues(dataSet.getEntryForIndex(i).getX(), dataSet.getEntryForIndex(i).getY());
                if (previous == null) {
                    path.moveTo(p.x, p.y);
                } else if (dataSet.getMode() == LineDataSet.Mode.STEPPED) {
                    path.lineTo(p.x, previous.y);
                    path.lineTo(p.x, p.y);
                } else if (dataSet.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // Both control points sit at the horizontal midpoint, so the set's cubic
                    // intensity and the neighbouring points play no part. MPAndroidChart's cubic
                    // mode uses both, and it is its horizontal-bezier mode that draws midpoint
                    // curves like these.
                    float midX = (previous.x + p.x) / 2f;
                    path.cubicTo(midX, previous.y, midX, p.y, p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
                previous = p;
            }
            if (dataSet.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                MPPointF first = mLeftAxisTransformer.getPixelForValues(dataSet.getEntryForIndex(0).getX(), 0f);
                fill.lineTo(previous.x, content.bottom);
                fill.lineTo(first.x, content.bottom);
                fill.close();
                mRenderPaint.setStyle(Paint.Style.FILL);
                int fillColor = dataSet.getFillColor();
                // Fill alpha is fixed at 80 here, whereas MPAndroidChart uses the set's fill
                // alpha, which defaults to 85.
                mRenderPaint.setColor(Color.argb(80, Color.red(fillColor), Color.green(fillColor), Color.blue(fillColor)));
                canvas.drawPath(fill, mRenderPaint);
            }
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
            mRenderPaint.setColor(dataSet.getColor());
            canvas.drawPath(path, mRenderPaint);
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < count; i++) {
                Entry e = dataSet.getEntryForIndex(i);
                MPPointF p = mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
                mRenderPaint.setColor(dataSet.getCircleColor());
                canvas.drawCircle(p.x, p.y, dp(3f), mRenderPaint);
                if (dataSet.isDrawValuesEnabled()) drawValueText(canvas, dataSet, e.getY(), p.x, p.y);
            }
        }
    }

    @Override
    protected boolean highlightAt(float px, float py) {
        float best = Float.MAX_VALUE;
        boolean found = false;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            LineDataSet set = (LineDataSet) mData.getDataSets().get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                MPPointF p = mLeftAxisTransformer.getPixelForValues(e.getX(), e.getY());
                float distance = Math.abs(p.x - px) * 4f + Math.abs(p.y - py);
                if (distance < best) {
                    best = distance;
                    mHighlight = new Highlight(e.getX(), e.getY(), s, -1);
                    mHighlightEntry = e;
                    found = true;
                }
            }
        }
        return found;
    }
}
