/*
 * Turns pie entries and a color array into a donut chart as soon as the object is constructed,
 * then attaches a tap marker. Data and styling are applied first and the marker second. Both steps
 * read the nullable fields filled from the constructor.
 */
package app.sellador.`in`.charts.chartbinding

import android.content.Context
import android.graphics.Color

import app.sellador.`in`.R

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class MultiPieChartBinding(chartview: PieChart, yValue: ArrayList<PieEntry>,
                           colorsList: IntArray, context: Context, isFlag: Boolean, isLegendsEnable: Boolean) {


    var mcolorList: ArrayList<Int>? = null
    var mchartView: PieChart? = chartview
    var mchartYvalue: ArrayList<PieEntry>? = yValue
    var mContext: Context? = context
    var mColors: IntArray? = colorsList
    var isBottomSide: Boolean? = isFlag
    var isLegendsEnable: Boolean? = isLegendsEnable

    init {
        setChartData()
        setMarkerView()
    }

    fun setChartData(){


        // The empty label leaves the dataset unnamed, and colors are applied to slices in entry
        // order.
        val set=PieDataSet(mchartYvalue,"")
        set.setColors(ColorTemplate.createColors(mColors))

        // A zero selection shift keeps a tapped slice in place, while a slice space of 2 leaves a
        // gap between slices.
        set.selectionShift=0f
        set.sliceSpace=2f
        set.isHighlightEnabled=true
        mchartView!!.data= set.let { PieData(it) }
        mchartView!!.setDrawEntryLabels(false)
        mchartView!!.setDrawCenterText(false)

        mchartView!!.description.isEnabled=false

        // Either way the legend stays off and the hole radius is 50. A true flag also makes the
        // hole transparent.
        if(isLegendsEnable!!){

            mchartView!!.holeRadius=50f
            mchartView!!.legend.isEnabled=false
            mchartView!!.setHoleColor(Color.TRANSPARENT)
        }else{
            mchartView!!.holeRadius=50f
            mchartView!!.legend.isEnabled=false
        }





        mchartView!!.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        mchartView!!.legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
        mchartView!!.legend.orientation = Legend.LegendOrientation.VERTICAL

        mchartView!!.isDrawHoleEnabled=true
        // This still reaches the chart because the PieData holds this same dataset.
        set.setDrawValues(true)

    }

    fun setMarkerView() {
        val mv = MyCustomMarkerView(mContext!!.applicationContext, R.layout.view_markerview)
        mv.setChartView(mchartView)
        mchartView!!.marker = mv
    }

}
