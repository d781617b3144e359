// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: what bar and line
// charts share: the left and right y axes, the x-axis renderer, grid lines, axis labels and the touch settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;

import java.util.ArrayList;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected Transformer mLeftAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;

    /**
     * These pinch and scale switches are only stored and never read, so setting them changes
     * nothing here. In MPAndroidChart they control touch zooming.
     */
    private boolean mPinchZoomEnabled = false;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mDrawBorders = false;
    private boolean mDoubleTapToZoomEnabled = true;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mLeftAxisTransformer = new Transformer(mViewPortHandler, isHorizontal());
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    /** A horizontal chart runs the x axis down the left side and the values from left to right. */
    protected boolean isHorizontal() {
        return false;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /**
     * Ignores its argument and always returns the left-axis transformer. MPAndroidChart returns
     * the left or right transformer as asked.
     */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        return mLeftAxisTransformer;
    }

    /** Room left and right of the outermost x values (half a bar for bar charts). */
    protected float getXSpace() {
        return 0f;
    }

    /** Bar charts keep zero in the value range so that bars have a base. */
    protected boolean includeZero() {
        return false;
    }

    @Override
    protected List<LegendEntry> computeLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            DataSet<?> dataSet = (DataSet<?>) set;
            if (dataSet instanceof BarDataSet && ((BarDataSet) dataSet).isStacked()) {
                String[] labels = ((BarDataSet) dataSet).getStackLabels();
                for (int i = 0; i < labels.length; i++) entries.add(new LegendEntry(labels[i], dataSet.getColor(i)));
            } else if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                entries.add(new LegendEntry(set.getLabel(), dataSet.getColor()));
            }
        }
        return entries;
    }

    private void calculateAxes() {
        float xSpace = getXSpace();
        mXAxis.calculate(mData.getXMin() - xSpace, mData.getXMax() + xSpace, false);
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        if (includeZero()) {
            yMin = Math.min(yMin, 0f);
            yMax = Math.max(yMax, 0f);
        }
        // Both axes take the range of all the data, whichever axis each set depends on.
        // MPAndroidChart gives each axis the range of only the sets bound to it.
        mAxisLeft.calculate(yMin, yMax, true);
        mAxisRight.calculate(yMin, yMax, true);
    }

    /** The axis whose labels are drawn for the values. */
    private YAxis valueAxis() {
        if (isHorizontal()) return mAxisRight.isEnabled() ? mAxisRight : mAxisLeft;
        return mAxisLeft;
    }

    private List<Float> valueLabels(AxisBase axis) {
        List<Float> values = new ArrayList<>();
        // Labels are spaced evenly from minimum to maximum, with 2 to 8 of them and no rounding to
        // tidy steps as MPAndroidChart does. With min 0, max 10 and a count of 6, the step is 2,
        // giving 0, 2, 4, 6, 8 and 10. A count of 12 becomes 8, so the step is 10/7.
        int count = Math.max(2, Math.min(axis.getLabelCount(), 8));
        float step = (axis.mAxisMaximum - axis.mAxisMinimum) / (count - 1);
        for (int i = 0; i < count; i++) values.add(axis.mAxisMinimum + i * step);
        return values;
    }

    private void prepareAxisPaint(AxisBase axis) {
        mAxisTextPaint.setTypeface(axis.getTypeface());
        mAxisTextPaint.setTextSize(axis.getTextSize());
        mAxisTextPaint.setColor(axis.getTextColor());
    }

    private float widestLabel(AxisBase axis) {
        prepareAxisPaint(axis);
        float width = 0f;
        for (float v : valueLabels(axis)) {
            width = Math.max(width, mAxisTextPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return width;
    }

    private float textHeight(AxisBase axis) {
        prepareAxisPaint(axis);
        Paint.FontMetrics fm = mAxisTextPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    @Override
    protected void prepareValues() {
        YAxis valueAxis = valueAxis();
        mLeftAxisTransformer.prepare(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, valueAxis.mAxisMinimum, valueAxis.mAxisMaximum);
    }

    @Override
    protected MPPointF getMarkerPosition() {
        return mLeftAxisTransformer.getPixelForValues(mHighlightEntry.getX(), mHighlightEntry.getY());
    }

    @Override
    protected void addAxisOffsets(RectF offsets) {
        calculateAxes();
        float pad = dp(4f);
        if (isHorizontal()) {
            if (mXAxis.isEnabled()) offsets.left += mXAxisRenderer.getLabelExtent() + pad;
            if (valueAxis().isEnabled()) {
                offsets.bottom += textHeight(valueAxis()) + pad;
                offsets.right += widestLabel(valueAxis()) / 2f;
            }
        } else {
            if (mAxisLeft.isEnabled()) offsets.left += widestLabel(mAxisLeft) + pad;
            // the last x label is centred on the right edge of the content
            offsets.right += mAxisRight.isEnabled() ? widestLabel(mAxisRight) + pad : dp(10f);
            if (mXAxis.isEnabled()) offsets.bottom += mXAxisRenderer.getLabelExtent() + pad;
        }
    }

    @Override
    protected void drawChart(Canvas canvas) {
        RectF content = mViewPortHandler.getContentRect();
        YAxis valueAxis = valueAxis();

        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(dp(0.7f));
        // Grid colour and width are fixed and ignore the axis's gridColor and gridLineWidth, which
        // MPAndroidChart uses.
        mGridPaint.setColor(0xffcccccc);

        // value grid lines and labels
        for (float v : valueLabels(valueAxis)) {
            MPPointF p = mLeftAxisTransformer.getPixelForValues(mXAxis.mAxisMinimum, v);
            if (valueAxis.isDrawGridLinesEnabled()) {
                mGridPaint.setPathEffect(valueAxis.getGridDashPathEffect());
                if (isHorizontal()) canvas.drawLine(p.x, content.top, p.x, content.bottom, mGridPaint);
                else canvas.drawLine(content.left, p.y, content.right, p.y, mGridPaint);
            }
        }
        drawValueAxisLabels(canvas, content);

        // x grid lines and labels
        if (mXAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
            for (float v : mXAxisRenderer.getLabelValues()) {
                MPPointF p = mLeftAxisTransformer.getPixelForValues(v + mXAxisRenderer.getLabelShift(), valueAxis.mAxisMinimum);
                if (isHorizontal()) canvas.drawLine(content.left, p.y, content.right, p.y, mGridPaint);
                else canvas.drawLine(p.x, content.top, p.x, content.bottom, mGridPaint);
            }
        }
        mGridPaint.setPathEffect(null);
        // The axis line and border use this fixed grey and ignore the axis line colour set on the
        // axis.
        mGridPaint.setColor(0xff888888);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            if (isHorizontal()) canvas.drawLine(content.left, content.top, content.left, content.bottom, mGridPaint);
            else canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mGridPaint);
        }
        if (mDrawBorders) canvas.drawRect(content, mGridPaint);
        mXAxisRenderer.renderAxisLabels(canvas, valueAxis.mAxisMinimum);

        drawData(canvas);
    }

    private void drawValueAxisLabels(Canvas canvas, RectF content) {
        float pad = dp(4f);
        if (isHorizontal()) {
            YAxis axis = valueAxis();
            if (!axis.isEnabled()) return;
            prepareAxisPaint(axis);
            mAxisTextPaint.setTextAlign(Paint.Align.CENTER);
            for (float v : valueLabels(axis)) {
                MPPointF p = mLeftAxisTransformer.getPixelForValues(mXAxis.mAxisMinimum, v);
                canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), p.x,
                        content.bottom + pad - mAxisTextPaint.getFontMetrics().ascent, mAxisTextPaint);
            }
            return;
        }
        YAxis[] axes = {mAxisLeft, mAxisRight};
        for (YAxis axis : axes) {
            if (!axis.isEnabled()) continue;
            prepareAxisPaint(axis);
            boolean left = axis == mAxisLeft;
            mAxisTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            Paint.FontMetrics fm = mAxisTextPaint.getFontMetrics();
            for (float v : valueLabels(axis)) {
                float y = content.bottom - (v - axis.mAxisMinimum) / (axis.mAxisMaximum - axis.mAxisMinimum) * content.height();
                canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), left ? content.left - pad : content.right + pad,
                        y - (fm.ascent + fm.descent) / 2f, mAxisTextPaint);
            }
        }
    }

    /** Draws the bars or lines. */
    protected abstract void drawData(Canvas canvas);

    /** Draws a value's text centred above (or, on a horizontal chart, right of) a point. */
    protected void drawValueText(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        mTextPaint.setTypeface(set.getValueTypeface());
        mTextPaint.setTextSize(set.getValueTextSize());
        mTextPaint.setColor(set.getValueTextColor());
        String text = set.getValueFormatter().getFormattedValue(value);
        if (text == null) return;
        if (isHorizontal()) {
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(text, x + dp(3f), y - (mTextPaint.ascent() + mTextPaint.descent()) / 2f, mTextPaint);
        } else {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, x, y - dp(3f), mTextPaint);
        }
    }
}
