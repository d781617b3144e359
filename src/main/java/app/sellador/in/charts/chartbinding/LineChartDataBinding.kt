/*
 * Configures an MPAndroidChart line chart from prepared datasets and X labels. The constructor
 * stores its arguments in the nullable fields. When at least one dataset exists, it styles the X
 * axis (only if labels exist), styles the left Y axis, installs a tap marker and then attaches the
 * data. The weekly flag of the values model changes the X label count and the marker.
 */
package app.sellador.`in`.charts.chartbinding

import android.content.Context
import android.graphics.DashPathEffect

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.utils.Logger

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.util.Arrays

class LineChartDataBinding(
    lineChart: LineChart,
    values: ArrayList<ILineDataSet>,
    xValues: ArrayList<String>,
    context: Context,
    var mchartModel: LineChartValuesModel
) {

    var mChartview: LineChart? = null
    var mcontext: Context? = null
    var mChartYData: ArrayList<ILineDataSet>? = null
    var mChartXData: ArrayList<String>? = null


    /**
     * With no datasets nothing is styled or attached, so the chart keeps whatever it showed
     * before. Data goes last because its Y minimum decides where the left axis starts.
     */
    init {
        mChartview = lineChart
        mChartYData = values
        mChartXData = xValues
        mcontext = context

        if (mChartYData!!.size > 0) {

            if (mChartXData!!.size > 0){

                setXaxisProperty()
            }
            setYaxisProperties()
            setMarkerView()
            setData()
        }


    }


    /**
     * Wraps every dataset into one LineData, hides point values, turns off the description and
     * zoom, and adds 20 px below the plot.
     */
    private fun setData() {

        val data = LineData(mChartYData)

        data.setValueFormatter( IndianLargeValueFormatter(""))

        mChartview!!.data = data

        (mChartview!!.data as LineData).setDrawValues(false)


        mChartview!!.getDescription().setEnabled(false)

        mChartview!!.setScaleEnabled(false)

        mChartview!!.setExtraBottomOffset((20).toFloat())
        mChartview!!.setDrawBorders(false)

        // Negative data lowers the left axis to its minimum, otherwise it starts at zero
        if(data.yMin < 0){
            // For example, a yMin of -250 starts the axis at -250, while a yMin of 40 starts it at
            // 0.
            mChartview!!.axisLeft.axisMinimum = data.yMin

        }else{

            mChartview!!.axisLeft.axisMinimum = 0f

        }

    }


    fun setXaxisProperty() {
        val xAxis = mChartview!!.xAxis
        xAxis.textColor = ContextCompat.getColor(mcontext!!.applicationContext, R.color.black_alpha)
        xAxis.typeface = ResourcesCompat.getFont(mcontext!!.applicationContext, R.font.ubuntu)
        xAxis.textSize = mcontext!!.resources.getDimension(R.dimen._3sdp)
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Granularity 1 keeps labels at whole X steps, so each index maps to one label.
        xAxis.granularity = 1f

        xAxis.valueFormatter = ShortValueFormatter( getXData(), 10,
            false,
            false
            )
        // Weekly charts with many labels keep the automatic label count
        if (!(this.mchartModel.isWeek && mChartXData!!.size >= 12)){
            // Forces one label per entry, so seven labels give seven ticks.
            xAxis.labelCount = mChartXData!!.size

        }

        xAxis.setDrawGridLines(true)
        xAxis.setDrawAxisLine(false)

        xAxis.setGridDashedLine(
            DashPathEffect(floatArrayOf(2f, 3f), 0f)
        )
    }

    /**
     * Copies the label list into a String array for the formatter and logs its contents. The
     * presized array is filled by toArray, and the cast holds because the list only holds Strings.
     */
    fun getXData(): Array<String> {

        var xData = arrayOfNulls<String>(mChartXData!!.size)
        xData = mChartXData!!.toArray(xData)


        Logger.logV("Check: " + Arrays.toString(xData))

        @Suppress("UNCHECKED_CAST")
        return mChartXData!!.toArray(xData) as Array<String>
    }

    fun rotateXlabel() {
        val xAxis = mChartview!!.xAxis
        xAxis.labelRotationAngle = 270f
    }

    fun setYaxisProperties() {
        // Hiding the right axis leaves the left axis as the only value scale.
        val yAxis = mChartview!!.axisRight
        yAxis.isEnabled = false

        val yAxisLeft = mChartview!!.axisLeft
        yAxisLeft.setTextColor(ContextCompat.getColor(mcontext!!.applicationContext, R.color.black_alpha))
        yAxisLeft.typeface = ResourcesCompat.getFont(mcontext!!.applicationContext, R.font.ubuntu)
        yAxisLeft.textSize = mcontext!!.resources.getDimension(R.dimen._3sdp)
        yAxisLeft.setDrawAxisLine(false)
        yAxisLeft.spaceMax=0.9f
        yAxisLeft.valueFormatter = IndianLargeValueFormatter("")
        yAxisLeft.setDrawGridLines(true)


        yAxisLeft.setGridDashedLine(
            DashPathEffect(floatArrayOf(2f, 3f), 0f)
        )


    }

    fun setMarkerView() {
        var mv: MyCustomMarkerView? = null

        // Weekly charts pass the extra true flag to the marker.
        if (this.mchartModel.isWeek) {
            mv = MyCustomMarkerView(mcontext!!.applicationContext, R.layout.view_markerview, true)

        } else {
            mv = MyCustomMarkerView(mcontext!!.applicationContext, R.layout.view_markerview)

        }
        // The marker is bound to this chart before it is installed on it.
        mv.chartView = mChartview
        mChartview!!.marker = mv
    }
}
