/*
 * Builds receivable bar chart input from DayBucket records. Each record becomes a bar at x equal
 * to its index, labelled by its dayBucket text, and all bars go into one data set titled
 * Receivables. parseData reads the list passed to the constructor and builds fresh lists on every
 * call.
 */
package app.sellador.`in`.reports.finance.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.finance.models.DayBucket

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class DayBucketParsing {
    var mObject: ArrayList<DayBucket>? = null
    constructor(list: ArrayList<DayBucket>) : super() {
        this.mObject = list

    }

    fun parseData(): BarChartValuesModel {
        var entries = ArrayList<BarEntry>()
        var labels = ArrayList<String>()
        var dataSets = ArrayList<IBarDataSet>()
        // With no records the returned model holds no data sets and no labels. mObject!! throws if
        // the field was set to null after construction.
        if (mObject!!.size > 0) {
            for (i in 0..mObject!!.size - 1) {
                entries.add(BarEntry(i.toFloat(), mObject!!.get(i).amount.toFloat()))
                labels.add(mObject!!.get(i).dayBucket)

            }
            var d_set = BarDataSet(entries, "Receivables")
            d_set.color = Color.parseColor("#5E92A1")
            dataSets.add(d_set)
        }

        return BarChartValuesModel(dataSets, labels, 3)
    }
}
