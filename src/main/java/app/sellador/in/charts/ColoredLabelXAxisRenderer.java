/*
 * Draws bar chart x-axis labels in a single color read from a resource, in place of the library's
 * default label drawing. The constructor attaches the renderer to the chart's viewport, x-axis and
 * left-axis transformer, and stores the color. drawLabel forwards every label to drawXAxisValue,
 * which places the text from its measured bounds and the anchor, shifts it down by a dimension
 * resource and paints it.
 */
package app.sellador.in.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.core.content.ContextCompat;

import app.sellador.in.R;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class ColoredLabelXAxisRenderer extends XAxisRenderer {
    private BarChart chart;
    private List<Integer> labelColors;
    private boolean isWarningLabel = false;
    public ColoredLabelXAxisRenderer(BarChart chart) {
        super(chart.getViewPortHandler(), chart.getXAxis(), chart.getTransformer(YAxis.AxisDependency.LEFT));
        this.chart = chart;
        labelColors = new ArrayList<>();
        labelColors.add(ContextCompat.getColor(chart.getContext(),R.color.black_alpha));
    }

    private boolean isWarningLabel(){
        return isWarningLabel;
    }

    public void setWarningLabel(boolean isWarningLabel) {
        this.isWarningLabel = isWarningLabel;
    }

    /**
     * angleDegrees is not passed on, so labels are drawn without rotation.
     */
    @Override
    protected void drawLabel(Canvas canvas, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        drawXAxisValue(canvas, formattedLabel, x, y, mAxisLabelPaint, anchor);
    }
    private void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,MPPointF anchor) {
        Rect r = new Rect();
        Paint.FontMetrics fm = new Paint.FontMetrics();
        float lineHeight = paint.getFontMetrics(fm);
        paint.getTextBounds(text,0, text.length(),r);
        // Starting from -r.left and -fm.ascent puts the left edge of the glyphs at x and the top
        // of the font at y, not the baseline.
        float newX = 0 - r.left;
        float newY = 0 - fm.ascent;
        Paint.Align originalTextAlign= paint.getTextAlign();
        // The offsets assume left-aligned text, so alignment is forced to LEFT here and restored
        // after drawing, because this paint is the renderer's shared label paint.
        paint.setTextAlign(Paint.Align.LEFT);

        if (anchor.x != 0f || anchor.y != 0f) {

            // For example, a 40-pixel-wide label with anchor x 0.5 moves 20 pixels left, which
            // centres it on x.
            newX -= r.width() * anchor.x;
            newY -= lineHeight * anchor.y;
        }

        newX += x;
        newY += y;
        paint.setColor(labelColors.get(0));
        c.drawText(text, newX, newY+chart.getContext().getResources().getDimensionPixelSize(R.dimen._5sdp), paint);
        paint.setTextAlign(originalTextAlign);
    }
}
