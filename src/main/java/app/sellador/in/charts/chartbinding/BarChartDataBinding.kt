/*
 * Configures an MPAndroidChart BarChart from a BarChartValuesModel as soon as the binding is
 * constructed. The init block builds the BarData from the model's Y data sets, then styles the X
 * axis, the left Y axis and the legend. setBarChart must run before the axis steps because they
 * read the data field. When there is more than one data set, the bars are grouped side by side,
 * the X labels are centred on the groups and the X axis range is set from the group width.
 */
package app.sellador.`in`.charts.chartbinding

import android.content.Context
import android.graphics.DashPathEffect

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.utils.Logger

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class BarChartDataBinding(
    barChart: BarChart,
    mObject: BarChartValuesModel,
    context: Context
) {
    private val mContext = context
    private val mObject = mObject
    private val barYValues = mObject.chartYValues
    private val barXValues = mObject.chartXValues
    private val mChartView = barChart
    private lateinit var data: BarData


    // components that represent one group and the space between that group
    private var groupSpace = 0.3f
    /**
     * Together with barWidth, these set each group's width as dataSetCount × (barWidth + barSpace)
     * + groupSpace, e.g. two sets give 2 × 0.35 + 0.3 = 1.0 X-axis unit per group.
     */
    private var barSpace = 0.05f
    private var barWidth = 0.30f
    init {
        setMarkerView()
        setBarChart()
        setXValueBarChartProperty()
        setYValueBarChartProperty()
        setLegends()
    }


    private fun setBarChart(){
        data = BarData(barYValues)
        data.setDrawValues(false)

        mChartView.apply {
            setPinchZoom(false)
            setScaleXEnabled(false)
            setScaleYEnabled(false)
            setDrawBorders(false)
            setDoubleTapToZoomEnabled(false)
            setExtraBottomOffset(20f)
        }
        // Only charts with two or more data sets are grouped; a single set keeps the default bar
        // layout.
        if (data.dataSetCount > 1) configGroupingBars()
        mChartView.data = data
        // The left axis floor is zero unless some value is negative, e.g. a lowest value of -300
        // puts the floor at -300 so negative bars stay visible.
        val minValue: Float = data.yMin
        Logger.logV("minValue=>$minValue")
        if(minValue<0) mChartView.axisLeft.axisMinimum = minValue
        else mChartView.axisLeft.axisMinimum = 0f
    }

    private fun setMarkerView(){
        val mv = MyCustomMarkerView(mContext.applicationContext, R.layout.view_markerview)
        mv.chartView = mChartView
        mChartView.marker = mv
    }

    private fun setXValueBarChartProperty(){
        var isMoreThanThreeLetters = false

        // The flag turns true when any label has more than four characters, whatever its name
        // says, and one long label rotates every label.
        for(i in barXValues.indices) if(barXValues[i].length>4) isMoreThanThreeLetters = true

        // long labels get extra height and are drawn vertically
        if(isMoreThanThreeLetters) {
            mChartView.xAxis.mLabelHeight = 50
            mChartView.xAxis.labelRotationAngle  = 270.0f
        }

        mChartView.xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
            setTextColor(ContextCompat.getColor(mContext.applicationContext, R.color.black_alpha))
            typeface = ResourcesCompat.getFont(mContext.applicationContext, R.font.ubuntu)
            textSize = mContext.resources.getDimension(R.dimen._3sdp)
            // Both model flags are force-unwrapped, so a null tailingDotsEnabled or
            // isUpperCaseEnable throws a NullPointerException here.
            valueFormatter = ShortValueFormatter(
                getAreaCount(), 15,
                mObject.tailingDotsEnabled!!, mObject.isUpperCaseEnable!!
            )

            if (data.dataSetCount > 1) {
                val gg = data.dataSets[0] as IBarDataSet
                this.setCenterAxisLabels(true)
                val labelCount = gg.entryCount
                // Grouped charts get one label per group, e.g. 4 entries in the first set gives 4.
                this.setLabelCount(labelCount)
            } else {
                // A single set gets one label per X value, e.g. five names give five labels,
                // placed at the bar positions rather than centred between groups.
                this.setCenterAxisLabels(false)
                this.setLabelCount(barXValues.size)

            }

            setDrawGridLines(true)
            setGridDashedLine(DashPathEffect(floatArrayOf(2f, 3f), 0f))
            setDrawAxisLine(false)
        }

    }

    private fun setYValueBarChartProperty(){
        mChartView.axisLeft.apply {
            // Repeats the floor from setBarChart: zero, or the lowest value when it is negative.
            mAxisMinimum = minOf(data.yMin, 0f)
            setTextColor(ContextCompat.getColor(mContext.applicationContext, R.color.black_alpha))
            typeface = ResourcesCompat.getFont(mContext.applicationContext, R.font.ubuntu)
            textSize = mContext.resources.getDimension(R.dimen._3sdp)
            valueFormatter = IndianLargeValueFormatter("")
        }

        mChartView.axisRight.isEnabled = false
        mChartView.setPinchZoom(false)
        // Adds headroom above the highest value as a fraction of the axis range, e.g. data from 0
        // to 100 gives an axis top of about 190.
        mChartView.axisLeft.spaceMax = 0.9f
        mChartView.axisLeft.setDrawGridLines(true)
        mChartView.axisLeft.setGridDashedLine(DashPathEffect(floatArrayOf(2f, 3f), 0f))
        mChartView.axisLeft.setDrawAxisLine(false)

    }

    private fun setLegends() {
        mChartView.legend.isEnabled = true
        mChartView.description.isEnabled = false
    }

    private fun configGroupingBars(){
        val gg = data.dataSets[0]  as IBarDataSet
        val groupCount = gg.entryCount

        val startAxis = 0f

        // The bar width must be set before getGroupWidth and groupBars, since both depend on it.
        data.barWidth = barWidth

        mChartView.xAxis.axisMinimum = startAxis // start at zero
        // With two sets and four entries in the first set, the axis spans 0 to 4.0; the group
        // count comes only from the first set.
        mChartView.xAxis.axisMaximum = startAxis + data.getGroupWidth(groupSpace, barSpace) * groupCount
        data.groupBars(startAxis, groupSpace , barSpace)

    }

    /**
     * Hands the X labels to ShortValueFormatter as an array in the same order as the model's list.
     */
    private fun getAreaCount(): Array<String> {
        return barXValues.toTypedArray()
    }
}
