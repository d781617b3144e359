/*
 * A chart marker that builds multi-line text for the highlighted point and shows it in a TextView
 * placed above that point. refreshContent first sets a heading line based on the chart type. Line
 * charts use the x-axis label, pie charts use a legend or entry label, and bar charts use the
 * original value from ShortValueFormatter. It then appends one "label : value" line per data set,
 * with values shortened by getFormattedValue. getOffset keeps the marker centered horizontally
 * over the point.
 */
package app.sellador.`in`.charts.chartbinding

import android.content.Context
import android.view.View
import android.widget.TextView

import app.sellador.`in`.R
import app.sellador.`in`.utils.Constants

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IDataSet
import com.github.mikephil.charting.utils.MPPointF

class MyCustomMarkerView : MarkerView {
    private var mOffset: MPPointF? = null

    private var tvContent: TextView? = null
    /**
     * Holds the text built by the last refreshContent; the chart-type branch replaces it and the
     * data-set loop then appends to it.
     */
    var content: String? = null
    /**
     * Only read for line charts, where it prefixes the heading with "Week: ".
     */
    var isWeek = false

    constructor(context: Context, layoutResource: Int) : super(context, layoutResource) {
        // The layout passed in must contain a TextView with id tvContent, otherwise this cast
        // fails.
        tvContent = findViewById<View>(R.id.tvContent) as TextView
    }

    constructor(context: Context, layoutResource: Int, week: Boolean) : this(context, layoutResource) {
        isWeek = week
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        if (chartView is LineChart) {
            if (isWeek) {
                content = "Week: " + (chartView.xAxis.valueFormatter.getAxisLabel(e!!.x, null)) + "\n"
            } else {
                content = (chartView.xAxis.valueFormatter.getAxisLabel(e!!.x, null)) + "\n"
            }
        } else if (chartView is PieChart) {
            // highlight.x is used as the slice index; the legend label is preferred when the
            // legend has that many entries, otherwise the label comes from the first data set's
            // entry.
            if (highlight!!.x.toInt() < chartView.legend.entries.size) {
                content = chartView.legend.entries[highlight.x.toInt()].label + "\n"
            } else {
                content = ((chartView.data.dataSets[0] as IDataSet<*>).getEntryForIndex(highlight.x.toInt()) as PieEntry)
                        .label + "\n"
            }
        } else if (chartView is BarChart) {
            // Needs the x-axis formatter to be a ShortValueFormatter, or the cast throws; the x
            // index is mapped back to its unshortened label.
            content = ((chartView.xAxis.valueFormatter as ShortValueFormatter).getOriginalValue(highlight!!.x.toInt().toFloat())) + "\n"
        } else if (chartView is HorizontalBarChart) {
            content = ((chartView.xAxis.valueFormatter as ShortValueFormatter).getOriginalValue(highlight!!.x.toInt().toFloat())) + "\n"
        }
        // Each data set is looked up at index highlight.x, and sets with fewer entries contribute
        // no value.
        for (i in 0 until chartView.data.dataSets.size) {
            if (chartView is HorizontalBarChart) {
                val barDataSet = chartView.data.dataSets[i] as BarDataSet
                // For stacked bars only the highlighted segment is shown, using its stack label
                // and its y value yVals[stackIndex].
                if (barDataSet.isStacked) {
                    val stackLabels = barDataSet.stackLabels
                    val stackLabel = stackLabels[highlight!!.stackIndex]
                    content = content + barDataSet.stackLabels[highlight.stackIndex] + ":" +
                            getFormattedValue(((chartView.data.dataSets[i] as IDataSet<*>).getEntryForIndex(highlight.x.toInt()) as BarEntry).yVals[highlight.stackIndex], "")
                    if (i != chartView.data.dataSets.size - 1) {
                        content = "$content\n"
                    }
                } else {
                    if (highlight!!.x.toInt() < (chartView.data.dataSets[i] as IDataSet<*>).entryCount) {
                        content = content + chartView.data.dataSets[i].label + " : " + getFormattedValue((chartView.data.dataSets[i] as IDataSet<*>).getEntryForIndex(highlight.x.toInt()).y, "")
                        if (i != chartView.data.dataSets.size - 1) {
                            content = "$content\n"
                        }
                    }
                }
            } else {
                if (highlight!!.x.toInt() < (chartView.data.dataSets[i] as IDataSet<*>).entryCount) {
                    content = content + chartView.data.dataSets[i].label + " : " + getFormattedValue((chartView.data.dataSets[i] as IDataSet<*>).getEntryForIndex(highlight.x.toInt()).y, "")
                }
                // Unlike the horizontal branch, the separator is added even when the set was
                // skipped, so there is one line per data set.
                if (i != chartView.data.dataSets.size - 1) {
                    content = "$content\n"
                }
            }
        }
        // super.refreshContent must run after the text is set so the marker is re-measured for the
        // new content.
        tvContent!!.text = content
        // this will perform necessary layouting
        super.refreshContent(e, highlight)
    }

    /**
     * A 200x80 marker gives the offset (-100, -80), which puts its bottom center on the point; the
     * object is recreated only when the size changes.
     */
    override fun getOffset(): MPPointF {
        // The offset is recomputed whenever the measured size changes.
        if (mOffset == null || mOffset!!.x != (-(width / 2)).toFloat() || mOffset!!.y != (-height).toFloat()) {
            // center the marker horizontally and place it above the point
            mOffset = MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
        }
        return mOffset!!
    }

    /**
     * The sign is dropped while scaling and restored before formatting, so -1500 becomes "-1.50
     * K".
     */
    fun getFormattedValue(value: Float, mPrefixvalue: String): String {
        var value = value
        var suffix: String
        var isNegative = false
        if (value < 0) {
            isNegative = true
            value = value * -1
        }
        // With the rupee symbol, 2,500,000 is shown as "25.00 L"; any other currency gives "2.50
        // M".
        if (Constants.currencyValue == "₹") {
            suffix = ""
            when {
                value >= 1E7 -> {
                    value /= 1E7F
                    suffix = " Cr"
                }
                value >= 100000.0 -> {
                    value /= 100000.0F
                    suffix = " L"
                }
                value >= 1000.0 -> {
                    value /= 1000.0F
                    suffix = " K"
                }
            }
        } else {
            suffix = ""
            when {
                value >= 1E9 -> {
                    value /= 1E9F
                    suffix = " B"
                }
                value >= 1E6 -> {
                    value /= 1E6F
                    suffix = " M"
                }
                value >= 1000.0 -> {
                    value /= 1000.0F
                    suffix = " K"
                }
            }
        }
        // Values under 1000 keep no suffix, e.g. 999 becomes "999.00"; String.format uses the
        // default locale's decimal separator.
        var ruoundString = String.format("%.2f", if (isNegative) value * -1 else value)
        ruoundString = ruoundString + suffix
        // Only whether the prefix is empty matters; its text is ignored and the currency symbol is
        // used instead.
        return if (mPrefixvalue != "") Constants.currencyValue + " " + ruoundString else ruoundString
    }
}
