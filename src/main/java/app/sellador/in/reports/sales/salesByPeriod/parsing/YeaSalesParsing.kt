/*
 * Turns a list of yearly sales records into bar chart input. Each record becomes one bar whose x
 * is its list position and whose height is its sales, and its year string is collected in the same
 * order as the axis label.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.sales.salesByPeriod.models.YearWise
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class YeaSalesParsing constructor(list: ArrayList<YearWise>) {

    var mObject: ArrayList<YearWise>? = list

    fun parseData(): BarChartValuesModel {
        val yValue = ArrayList<BarEntry>()
        val YaxisListString = ArrayList<String>()
        val iBarDataSet = ArrayList<IBarDataSet>()

        if(mObject!!.isNotEmpty())
        {
            for (mValue in mObject!!.withIndex()) {
                // Using the index as x keeps bar i aligned with label i; two records give bars at
                // x=0 and x=1, with their labels at positions 0 and 1.
                yValue.add(BarEntry(mValue.index.toFloat(), mValue.value.sales.toFloat()))
                YaxisListString.add(mValue.value.year)
            }

            val barSet = BarDataSet(yValue, "Sales")
            barSet.color = Color.parseColor("#0577B3")

            iBarDataSet.add(barSet)
        }
        // An empty list yields no dataset and no labels, rather than an empty dataset.
        return BarChartValuesModel(iBarDataSet,YaxisListString,14)
    }
}
