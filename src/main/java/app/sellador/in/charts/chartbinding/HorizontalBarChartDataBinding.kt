/*
 * Styles a HorizontalBarChart and binds the given bar data sets and category labels to it. The
 * constructor stores its arguments in fields, then calls four setup methods in a fixed order:
 * category-axis styling, value-axis styling, the marker, and finally data binding.
 * setXvalueBarchartProperty reads barXvalues through getAreaCount, so the fields must be assigned
 * before it runs. setBarChart runs last because it needs the bound data to set the value-axis
 * minimum. Every field is nullable and dereferenced with !!, so a field set to null later makes
 * the next setup call throw.
 */
package app.sellador.`in`.charts.chartbinding

import android.content.Context
import android.graphics.DashPathEffect

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.sellador.`in`.R
import app.sellador.`in`.utils.Logger

import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

open class HorizontalBarChartDataBinding(
    barchart: HorizontalBarChart,
    yValues: ArrayList<IBarDataSet>,
    xValues: ArrayList<String>,
    context: Context
) {
    /**
     * Assigned only in setBarChart; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: BarData
    var mcontext: Context? = null
    var barYvalues: ArrayList<IBarDataSet>? = null
    var barXvalues: ArrayList<String>? = null
    var mChartview: HorizontalBarChart? = null

    /**
     * Fields are assigned before the setup calls because each setup method dereferences them with
     * !!.
     */
    init {
        mcontext = context
        mChartview = barchart
        barYvalues = yValues
        barXvalues = xValues
        setXvalueBarchartProperty()
        setYvalueBarchartProperty()
        setMarkerView()
        setBarChart()

    }


    fun setBarChart() {
        // Values on the bars are turned off after setData, so the setting applies to the data sets
        // just bound. notifyDataSetChanged and invalidate then recompute and redraw the chart.
        data = BarData(barYvalues)
        mChartview!!.extraBottomOffset = 20f
        mChartview!!.setData(data)
        mChartview!!.getData().setDrawValues(false)
        mChartview!!.notifyDataSetChanged()
        mChartview!!.invalidate()
        mChartview!!.setPinchZoom(false)
        mChartview!!.setScaleXEnabled(false)
        mChartview!!.setScaleYEnabled(false)
        mChartview!!.isDoubleTapToZoomEnabled = false
        mChartview!!.setDrawBorders(false)
        // Negative values pull both value axes down to the data minimum; otherwise the axes start
        // at zero. For example, yMin -3.5 gives both axes a minimum of -3.5, so negative bars stay
        // visible. yMin 2 gives a minimum of 0, so bars are measured from zero.
        val minValue: Float = data.yMin
        Logger.logV("minValue(Linechart)=>$minValue")
        if ((minValue < 0)) {
            mChartview!!.axisLeft.axisMinimum = minValue
            mChartview!!.axisRight.axisMinimum = minValue
        } else {
            mChartview!!.axisLeft.axisMinimum = 0f
            mChartview!!.axisRight.axisMinimum = 0f
        }

    }

    fun setMarkerView() {
        // The marker is built from the application context and is both linked to the chart and set
        // on it.
        val marker =
            MyCustomMarkerView(mcontext!!.applicationContext, R.layout.view_markerview)
        marker.setChartView(mChartview)
        mChartview!!.setMarker(marker) // Set the marker to the chart

    }

    fun setXvalueBarchartProperty() {
        // Granularity 1 places category labels only at whole-number positions, one for each bar
        // index.
        mChartview!!.xAxis.granularity = 1f
        mChartview!!.xAxis.isGranularityEnabled = true
        mChartview!!.xAxis.position = XAxis.XAxisPosition.BOTTOM
        mChartview!!.xAxis.setCenterAxisLabels(false)
        mChartview!!.xAxis.textColor =
            ContextCompat.getColor(mcontext!!.applicationContext, R.color.black_alpha)
        mChartview!!.xAxis.typeface = ResourcesCompat.getFont(mcontext!!.applicationContext, R.font.ubuntu)
        mChartview!!.xAxis.textSize = mcontext!!.resources.getDimension(R.dimen._3sdp)
        // The formatter receives the category labels as an array copied from barXvalues.
        mChartview!!.xAxis.valueFormatter =
            ShortValueFormatter(getAreaCount(), 14, false, false)
        mChartview!!.xAxis.setDrawGridLines(true)
        mChartview!!.xAxis.setDrawAxisLine(false)
        mChartview!!.xAxis.setGridDashedLine(DashPathEffect(floatArrayOf(2f, 3f), 0f))

    }

    fun setYvalueBarchartProperty() {
        // The left value axis is hidden, so the right axis alone shows value labels, formatted by
        // IndianLargeValueFormatter.
        mChartview!!.axisLeft.isEnabled = false
        mChartview!!.axisLeft.setDrawGridLines(true)
        mChartview!!.axisLeft.setDrawAxisLine(false)
        mChartview!!.axisRight.textColor =
            ContextCompat.getColor(mcontext!!.applicationContext, R.color.black_alpha)
        mChartview!!.axisRight.typeface = ResourcesCompat.getFont(mcontext!!.applicationContext, R.font.ubuntu)
        mChartview!!.axisRight.textSize = mcontext!!.resources.getDimension(R.dimen._3sdp)
        mChartview!!.axisLeft.setGridDashedLine(DashPathEffect(floatArrayOf(2f, 3f), 0f))
        // An empty prefix makes the formatter leave out the currency symbol.
        mChartview!!.axisRight.valueFormatter = IndianLargeValueFormatter("")
        mChartview!!.description.isEnabled = false
        mChartview!!.legend.isEnabled = true
        mChartview!!.setPinchZoom(false)

    }

    /**
     * Copies the labels into a new array and throws if barXvalues is null.
     */
    fun getAreaCount(): Array<String> {

        return barXvalues!!.toTypedArray()

    }


}
