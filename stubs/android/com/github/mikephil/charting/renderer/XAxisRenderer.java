// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: draws the x-axis labels
// of a bar or line chart through the overridable drawLabel (charts/ColoredLabelXAxisRenderer.java overrides it and
// reads mAxisLabelPaint).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class XAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /** The x values that get a label: whole steps inside the axis range, thinned to the label count. */
    public List<Float> getLabelValues() {
        List<Float> values = new ArrayList<>();
        float step = mXAxis.isGranularityEnabled() ? Math.max(1f, mXAxis.getGranularity()) : 1f;
        float shift = getLabelShift();
        float first = (float) Math.ceil(mXAxis.mAxisMinimum - shift);
        for (float v = first; v + shift <= mXAxis.mAxisMaximum + 0.001f && values.size() < 500; v += step) {
            values.add(v);
        }
        int count = mXAxis.getLabelCount();
        if (!mXAxis.isForceLabelsEnabled() && count > 0 && values.size() > count) {
            int every = (int) Math.ceil(values.size() / (double) count);
            List<Float> thinned = new ArrayList<>();
            for (int i = 0; i < values.size(); i += every) thinned.add(values.get(i));
            values = thinned;
        }
        return values;
    }

    /** Centred labels sit half a step to the right of the value they name (the middle of a bar group). */
    public float getLabelShift() {
        return mXAxis.isCenterAxisLabelsEnabled() ? 0.5f : 0f;
    }

    /** The room the labels need below (or, on a horizontal chart, beside) the content. */
    public float getLabelExtent() {
        preparePaint();
        boolean horizontal = mTrans.isHorizontal();
        boolean rotated = mXAxis.getLabelRotationAngle() != 0f;
        float extent = 0f;
        for (float v : getLabelValues()) {
            String label = mXAxis.getValueFormatter().getAxisLabel(v, mXAxis);
            if (label == null) continue;
            extent = Math.max(extent, horizontal || rotated ? mAxisLabelPaint.measureText(label) : textHeight());
        }
        return extent;
    }

    public void renderAxisLabels(Canvas c, float yValue) {
        if (!mXAxis.isEnabled()) return;
        preparePaint();
        RectF content = mViewPortHandler.getContentRect();
        float pad = Utils.convertDpToPixel(4f);
        boolean horizontal = mTrans.isHorizontal();
        float angle = horizontal ? 0f : mXAxis.getLabelRotationAngle();
        for (float v : getLabelValues()) {
            String label = mXAxis.getValueFormatter().getAxisLabel(v, mXAxis);
            if (label == null || label.isEmpty()) continue;
            MPPointF p = mTrans.getPixelForValues(v + getLabelShift(), yValue);
            if (horizontal) {
                drawLabel(c, label, content.left - pad, p.y, new MPPointF(1f, 0.5f), angle);
            } else if (angle != 0f) {
                drawLabel(c, label, p.x, content.bottom + pad, new MPPointF(1f, 0.5f), angle);
            } else {
                drawLabel(c, label, p.x, content.bottom + pad, new MPPointF(0.5f, 0f), angle);
            }
        }
    }

    /** Draws one label at (x, y); anchor gives the point of the label's box that sits there (0..1 each way). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        float width = mAxisLabelPaint.measureText(formattedLabel);
        int count = c.save();
        c.translate(x, y);
        if (angleDegrees != 0f) c.rotate(angleDegrees);
        c.drawText(formattedLabel, -width * anchor.x, -fm.ascent - textHeight() * anchor.y, mAxisLabelPaint);
        c.restoreToCount(count);
    }

    private void preparePaint() {
        mAxisLabelPaint.setTypeface(mXAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float textHeight() {
        Paint.FontMetrics fm = mAxisLabelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }
}
