/*
 * Turns a list of payable DayBucket records into bar chart input for MPAndroidChart. Each record
 * becomes one bar at an x equal to its list position, so the third record sits at x = 2, and its
 * dayBucket text becomes the label at that position. All bars go into a single purple data set
 * titled Payables. The constructor stores the list, and parseData reads it and builds fresh lists
 * on each call.
 */
package app.sellador.`in`.reports.finance.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.DayBucket

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class ARByAgingCategoryParsing {
    var mObject: ArrayList<DayBucket>? = null

    constructor(list: ArrayList<DayBucket>) : super() {
        this.mObject = list
    }

    fun parseData(): BarChartValuesModel {
        var entries = ArrayList<BarEntry>()
        var labels = ArrayList<String>()
        var dataSets = ArrayList<IBarDataSet>()
        // An empty list yields a model with no data sets and an empty label list, and mObject!!
        // throws if the field has been set to null.
        if (mObject!!.size > 0) {
            for (i in 0..mObject!!.size - 1) {
                entries.add(BarEntry(i.toFloat(), mObject!!.get(i).amount.toFloat()))
                labels.add(mObject!!.get(i).dayBucket)

            }
            var d_set = BarDataSet(entries, "Payables")
            d_set.color = Color.parseColor("#6C5788")
            dataSets.add(d_set)
        }

        return BarChartValuesModel(dataSets, labels, 3)
    }


}
