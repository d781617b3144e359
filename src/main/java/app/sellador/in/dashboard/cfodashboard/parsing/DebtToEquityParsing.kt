/*
 * Turns a list of DebtToEquity records into two curved line-chart datasets and matching x-axis
 * labels. The constructor casts the given object to a DebtToEquity list. parsedata then walks that
 * list in order. Each record becomes a current-year and a previous-year point at x equal to its
 * position, and its quarters string becomes the axis label. The first Year in the passed list
 * supplies the captions for both lines.
 */
package app.sellador.`in`.dashboard.cfodashboard.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.cfodashboard.models.DebtToEquity
import app.sellador.`in`.dashboard.cfodashboard.models.Year

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class DebtToEquityParsing(val list:Any){

    var mIncome: ArrayList<DebtToEquity>? = null


    init {

        // The cast keeps the caller's list object itself, so parsedata reads whatever the list
        // holds when it is called.
        mIncome=list as ArrayList<DebtToEquity>

    }

    fun parsedata(years:Any): LineChartValuesModel {
        var valuesPY: ArrayList<BarEntry> = ArrayList()
        var valuesCY: ArrayList<BarEntry> = ArrayList()
        val valueSet1 = ArrayList<ILineDataSet>()
        var xAxis: ArrayList<String> = ArrayList()
        var list:ArrayList<Year> = years as ArrayList<Year>
        // With no records, both returned lists stay empty and the years list is never read.
        if (mIncome!!.size>0) {
            for (i in 0 until mIncome!!.size) {
                valuesCY.add(BarEntry(i.toFloat(), mIncome!![i].CYDebttoEquity.toFloat()))
                valuesPY.add(BarEntry(i.toFloat(), mIncome!![i].PYDebttoEquity.toFloat()))
                xAxis.add(mIncome!![i].quarters)
            }
            val lineCY = LineDataSet(valuesCY, list[0].currentYear)
            lineCY.color = Color.parseColor("#2390be")
            lineCY.setCircleColor(Color.parseColor("#2390be"))
            lineCY.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            lineCY.lineWidth = 2f

            val linePY = LineDataSet(valuesPY, list[0].previousYear)
            linePY.color = Color.parseColor("#f7cf63")
            linePY.setCircleColor(Color.parseColor("#f7cf63"))
            linePY.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            linePY.lineWidth = 2f

            // The previous year is added first, so it is at index 0 of the returned datasets and
            // the current year is at index 1.
            valueSet1.add(linePY)
            valueSet1.add(lineCY)

        }
        return LineChartValuesModel(valueSet1,xAxis)
    }
}
