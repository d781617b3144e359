/*
 * Converts available-fund items into a single bar data set for a bar chart. Each item's list
 * position becomes its x value and its value the bar height. A matching x label joins the item's
 * cardName and its value formatted by IndianLargeValueFormatter. The data set and labels are
 * returned together in a BarChartValuesModel.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.dashboard.ceodashboard.models.AvailableFund

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class AvailableFundsarsing(val list: Any) {
    var mAvailableFunds: ArrayList<AvailableFund>? = list as ArrayList<AvailableFund>
    fun parsedata(): BarChartValuesModel {
        val yVals1 = ArrayList<BarEntry>()
        val labels = java.util.ArrayList<String>()
        val dataSets = java.util.ArrayList<IBarDataSet>()
        mAvailableFunds!!.let {

            if (it.size > 0) {

                for (count in it.indices) {
                    // The x value is the loop position: the third item sits at x = 2f, and its
                    // label is at index 2 of labels, so bars and labels stay aligned.
                    val sum = count.toFloat()
                    val value = mAvailableFunds!![count].value.toFloat()
                    yVals1.add(BarEntry(sum, value))
                    // A new formatter is built for every item; the label has two lines, the card
                    // name then the formatted amount.
                    labels.add("${mAvailableFunds!![count].cardName}\n${IndianLargeValueFormatter("\u20b9").getFormattedValue(mAvailableFunds!![count].value.toFloat())}")
                }
                val set1: BarDataSet
                set1 = BarDataSet(yVals1, "Available Funds")
                set1.color = Color.parseColor("#BFE9EA")
                // Only one data set is ever added, and only when the list is non-empty; otherwise
                // dataSets and labels are both returned empty.
                dataSets.add(set1)
            }
        }
        return BarChartValuesModel(chartYValues = dataSets, chartXValues = labels)
    }
}
