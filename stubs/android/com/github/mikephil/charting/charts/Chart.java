// Stand-in for MPAndroidChart (com.github.mikephil.charting), written from this app's calls: a View that keeps the
// data, x axis, legend, description and marker set on it and draws the data plainly (subclasses draw bars, lines
// or a pie). A tap on a value shows the marker over it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the data, x axis, legend, description and marker set on it and lays out and redraws
 * everything on each onDraw. Unlike MPAndroidChart, there is no drag, pinch-zoom or fling; only a
 * tap on release picks a value and shows the marker, and the picked value gets no highlight lines
 * or slice shift.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final Legend mLegend = new Legend();
    protected final Description mDescription = new Description();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected MarkerView mMarker;

    protected Highlight mHighlight;
    protected Entry mHighlightEntry;

    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    public MarkerView getMarker() {
        return mMarker;
    }

    public void setMarker(MarkerView marker) {
        mMarker = marker;
    }

    /** In dp. */
    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeftOffset = left;
        mExtraTopOffset = top;
        mExtraRightOffset = right;
        mExtraBottomOffset = bottom;
    }

    /** Takes in a change of the data: rebuilds the legend and drops the touched value. */
    public void notifyDataSetChanged() {
        mHighlight = null;
        mHighlightEntry = null;
        mLegend.setEntries(mData != null ? computeLegendEntries() : new ArrayList<LegendEntry>());
        invalidate();
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    protected abstract List<LegendEntry> computeLegendEntries();

    /** Draws the axes and the data inside the content area. */
    protected abstract void drawChart(Canvas canvas);

    /** Finds the value at a touched point: sets mHighlight and mHighlightEntry, or returns false. */
    protected abstract boolean highlightAt(float x, float y);

    /** Where the marker points for the touched value. */
    protected abstract MPPointF getMarkerPosition();

    /** Room the axes take around the content, added to the offsets (left, top, right, bottom). */
    protected void addAxisOffsets(RectF offsets) {
    }

    /** Sets up value-to-pixel mapping once the content area is known. */
    protected void prepareValues() {
    }

    /** Lays out the content area for the current size and data; false when there is nothing to show. */
    private boolean prepareContent() {
        if (mData == null || mData.getEntryCount() == 0) return false;
        RectF offsets = new RectF(dp(6f + mExtraLeftOffset), dp(6f + mExtraTopOffset),
                dp(6f + mExtraRightOffset), dp(6f + mExtraBottomOffset));
        addLegendOffsets(offsets);
        addAxisOffsets(offsets);
        mViewPortHandler.setContentRect(offsets.left, offsets.top, getWidth() - offsets.right, getHeight() - offsets.bottom);
        prepareValues();
        return true;
    }

    protected static float dp(float value) {
        return Utils.convertDpToPixel(value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Falls back to 200dp when the parent leaves the size open, where MPAndroidChart's Chart
        // falls back to 50dp.
        int fallback = (int) dp(200f);
        setMeasuredDimension(resolveSize(Math.max(getSuggestedMinimumWidth(), fallback), widthMeasureSpec),
                resolveSize(Math.max(getSuggestedMinimumHeight(), fallback), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepareContent()) {
            mTextPaint.setTextSize(dp(12f));
            mTextPaint.setColor(Color.DKGRAY);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
            return;
        }
        drawChart(canvas);
        drawLegend(canvas);
        if (mMarker != null && mHighlight != null) {
            MPPointF point = getMarkerPosition();
            mMarker.draw(canvas, point.x, point.y);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !isEnabled()) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (prepareContent() && highlightAt(event.getX(), event.getY())) {
                if (mMarker != null) mMarker.refreshContent(mHighlightEntry, mHighlight);
            } else {
                mHighlight = null;
                mHighlightEntry = null;
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // ---- legend ----

    private boolean legendAtRight() {
        // Only a vertical, right-aligned legend goes to the side. Every other setting gives
        // centred rows at the bottom, and each form is drawn as a square. MPAndroidChart honours
        // each horizontal and vertical alignment and the legend's form shape.
        return mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL
                && mLegend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT;
    }

    private void prepareLegendPaint() {
        mTextPaint.setTypeface(mLegend.getTypeface());
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private float legendLineHeight() {
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return fm.descent - fm.ascent + dp(4f);
    }

    private float legendItemWidth(LegendEntry entry) {
        return dp(14f) + mTextPaint.measureText(entry.label == null ? "" : entry.label) + dp(10f);
    }

    /** The legend's entries broken into lines that fit the view's width. */
    private List<List<LegendEntry>> legendRows() {
        List<List<LegendEntry>> rows = new ArrayList<>();
        List<LegendEntry> row = new ArrayList<>();
        float width = 0f;
        float max = getWidth() - dp(12f);
        for (LegendEntry entry : mLegend.getEntries()) {
            float w = legendItemWidth(entry);
            if (!row.isEmpty() && width + w > max) {
                rows.add(row);
                row = new ArrayList<>();
                width = 0f;
            }
            row.add(entry);
            width += w;
        }
        if (!row.isEmpty()) rows.add(row);
        return rows;
    }

    private void addLegendOffsets(RectF offsets) {
        if (!mLegend.isEnabled() || mLegend.getEntries().length == 0) return;
        prepareLegendPaint();
        if (legendAtRight()) {
            float width = 0f;
            for (LegendEntry entry : mLegend.getEntries()) width = Math.max(width, legendItemWidth(entry));
            offsets.right += Math.min(width, getWidth() / 2f);
        } else {
            offsets.bottom += legendRows().size() * legendLineHeight();
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mLegend.getEntries().length == 0) return;
        prepareLegendPaint();
        float line = legendLineHeight();
        float form = dp(8f);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        if (legendAtRight()) {
            LegendEntry[] entries = mLegend.getEntries();
            float x = mViewPortHandler.getContentRect().right + dp(4f);
            float y = getHeight() / 2f - entries.length * line / 2f;
            for (LegendEntry entry : entries) {
                drawLegendEntry(canvas, entry, x, y, form, fm);
                y += line;
            }
        } else {
            List<List<LegendEntry>> rows = legendRows();
            float y = getHeight() - dp(6f + mExtraBottomOffset) - rows.size() * line;
            for (List<LegendEntry> row : rows) {
                float width = 0f;
                for (LegendEntry entry : row) width += legendItemWidth(entry);
                float x = (getWidth() - width) / 2f;
                for (LegendEntry entry : row) {
                    drawLegendEntry(canvas, entry, x, y, form, fm);
                    x += legendItemWidth(entry);
                }
                y += line;
            }
        }
    }

    private void drawLegendEntry(Canvas canvas, LegendEntry entry, float x, float top, float form, Paint.FontMetrics fm) {
        float textHeight = fm.descent - fm.ascent;
        mRenderPaint.setStyle(Paint.Style.FILL);
        mRenderPaint.setColor(entry.formColor);
        float formTop = top + (textHeight - form) / 2f;
        canvas.drawRect(x, formTop, x + form, formTop + form, mRenderPaint);
        if (entry.label != null) canvas.drawText(entry.label, x + dp(14f), top - fm.ascent, mTextPaint);
    }
}
