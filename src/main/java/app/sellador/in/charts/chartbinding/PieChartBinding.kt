/*
 * Configures an MPAndroidChart pie chart from a list of entries. Each constructor stores the
 * chart, entries, context and mode, builds the dataset, then attaches a marker. setChartData trims
 * labels, creates and styles the dataset, hands it to the chart, then calls setLegends to lay out
 * the legend and value display. The flag picks between two looks. One is a centered bottom legend
 * with a hole and rupee values outside the slices. The other is a right-side vertical legend with
 * a solid pie and no values.
 */
package app.sellador.`in`.charts.chartbinding

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.sellador.`in`.R
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

/**
 * setLegends is open and runs from the constructors, so an override executes before any subclass
 * property initializers have run.
 */
open class PieChartBinding {
    var mChartView: PieChart? = null
    var mChartYValue: ArrayList<PieEntry>? = null
    var mContext: Context? = null
    var mColors: IntArray? = null
    var mColorList: ArrayList<Int>? = null
    var flag: Boolean? = null
    /**
     * Assigned only in setChartData; setLegends reads it, so the dataset must be created before
     * the legend is configured.
     */
    lateinit var pieDataset: PieDataSet

    constructor(
        chartView: PieChart,
        yValue: ArrayList<PieEntry>,
        colorsList: IntArray,
        context: Context,
        isFlag: Boolean
    ) {
        this.mChartView = chartView
        this.mChartYValue = yValue
        this.mContext = context
        this.mColors = colorsList
        this.flag = isFlag
        setChartData()
        setMarkerView()
    }

    constructor(
        chartView: PieChart,
        yValue: ArrayList<PieEntry>,
        colorsList: ArrayList<Int>,
        context: Context
    ) {
        this.mChartView = chartView
        this.mChartYValue = yValue
        this.mContext = context
        this.mColorList = colorsList
        // This constructor always gives the non-flag look and colors the slices from colorsList.
        this.flag = false
        setChartData()
        setMarkerView()
    }

    fun setPieColors(){

    }
    private fun setChartData() {
        // Labels are cut down to at most 15 characters
        if (mChartYValue!!.isNotEmpty()) {
            for (i in mChartYValue!!.indices) {
                // For example, a 20-character label keeps only its first 15 characters, while
                // shorter labels are written back unchanged. The entries are edited in place, so
                // the caller's list also sees the shortened labels.
                mChartYValue!![i].label = if (mChartYValue!![i].label.length > 15) {
                    mChartYValue!![i].label.substring(0, 15)
                } else {
                    mChartYValue!![i].label
                }
            }
        }

        this.pieDataset = PieDataSet(mChartYValue, "")

        // When flag is true, the material palette is used in place of caller-supplied colors.
        if (flag!!) {
            pieDataset.colors = ColorTemplate.createColors(ColorTemplate.MATERIAL_COLORS)
        } else {
            pieDataset.colors = mColorList
        }

        // A selection shift of zero keeps a highlighted slice from being pushed outward.
        pieDataset.selectionShift = 0f
        pieDataset.sliceSpace = 2f
        pieDataset.valueTypeface = ResourcesCompat.getFont(mContext!!.applicationContext, R.font.ubuntu)
        pieDataset.valueTextColor = ContextCompat.getColor(mContext!!.applicationContext, R.color.black_alpha)
        pieDataset.valueTextSize = mContext!!.resources.getDimension(R.dimen._3sdp)
        pieDataset.isHighlightEnabled = true

        // The chart holds this same dataset object, so the value settings setLegends applies
        // afterwards still take effect. In flag mode, its 12f text size replaces the dimension set
        // above.
        mChartView!!.setData(PieData(pieDataset))

        mChartView!!.setDrawEntryLabels(false)
        mChartView!!.setDrawCenterText(false)

        val desc = mChartView!!.getDescription()
        desc.setEnabled(false)
        setLegends()
    }

    open fun setLegends() {
        mChartView!!.getLegend()
            .setTextColor(ContextCompat.getColor(mContext!!.applicationContext, R.color.black_alpha))
        mChartView!!.getLegend()
            .setTypeface(ResourcesCompat.getFont(mContext!!.applicationContext, R.font.ubuntu))
        mChartView!!.getLegend().setTextSize(mContext!!.resources.getDimension(R.dimen._3sdp))

        if (flag!!) {
            mChartView!!.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER)
            mChartView!!.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM)
            mChartView!!.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL)
            mChartView!!.setDrawHoleEnabled(true)
            pieDataset.setDrawValues(true)
            pieDataset.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            pieDataset.setValueTextSize(12f)
            pieDataset.setValueFormatter(IndianLargeValueFormatter("₹"))
        } else {
            mChartView!!.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT)
            mChartView!!.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER)
            mChartView!!.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL)
            mChartView!!.setDrawHoleEnabled(false)
            pieDataset.setDrawValues(false)
        }
    }

    private fun setMarkerView() {
        // The marker is built on the application context and given the chart before it is
        // attached.
        val mv = MyCustomMarkerView(mContext!!.applicationContext, R.layout.view_markerview)
        mv.chartView = mChartView
        mChartView!!.setMarker(mv)
    }
}
