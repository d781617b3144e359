/*
 * Turns a list of monthly sales and AR records into two bar series for one chart. The constructor
 * casts the input and then calls setIndex, which gives each record a month index from its name and
 * sorts the list by it. Because of that, parsedata emits bars in month order and labels each x
 * position from that index.
 */
package app.sellador.`in`.reports.finance.models

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class SalesVsARParsing(val list: Any) {
    /**
     * An input that is not an ArrayList throws ClassCastException at construction.
     */
    var mObject: ArrayList<SalesPurchaseVsAPAR>? = list as ArrayList<SalesPurchaseVsAPAR>

    init {
        setIndex()
    }
    fun parsedata(): BarChartValuesModel {
        val entriesSets = java.util.ArrayList<BarEntry>()
        val entriesSets1 = java.util.ArrayList<BarEntry>()
        val xLabels = java.util.ArrayList<String>()
        val barDataSets = java.util.ArrayList<IBarDataSet>()
        // Empty input returns a model with no data sets and no labels.
        if (mObject!!.size > 0) {
            for (i in 0 until mObject!!.size) {
                // Both series share x position i, so the third month's sales and AR bars both sit
                // at x = 2.
                entriesSets.add(BarEntry((i).toFloat(), mObject!![i].sales.toFloat()))
                entriesSets1.add(BarEntry((i).toFloat(), mObject!![i].AR.toFloat()))
                xLabels.add(getMonthName(mObject!![i].monthIndex))
            }
            val barDataSet1 = BarDataSet(entriesSets, "Sales")
            barDataSet1.color = Color.parseColor("#0FABFF")
            val barDataSet2 = BarDataSet(entriesSets1, "AR")
            barDataSet2.color = Color.parseColor("#6B9CA8")
            barDataSets.add(barDataSet1)
            barDataSets.add(barDataSet2)
        }
        return BarChartValuesModel(barDataSets, xLabels)
    }

    fun setIndex() {
        for (i in 0 until mObject!!.size) {
            val data = mObject!![i]
            data.monthIndex = MonthSorter().getIndex(mObject!![i].monthsName)
        }
        if (mObject!!.size > 1) {
            mObject!!.sortBy { it.monthIndex }
        }
    }

    private fun getMonthName(index: Int): String {
        return MonthSorter().getMonthName(index)
    }
}
