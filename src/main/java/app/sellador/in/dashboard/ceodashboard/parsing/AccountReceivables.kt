/*
 * Builds pie chart input from receivable entries: each item's amount becomes a slice value and its
 * dayBucket the slice label, returned with a fixed palette of seven colors. The list is cast when
 * the object is built and read by parsedata without being changed.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.dashboard.ceodashboard.models.ARChartData

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class AccountReceivables(val list: Any) {
    /**
     * The generic cast checks only the ArrayList type, not that the items are ARChartData.
     */
    var mObject: ArrayList<ARChartData>? = list as ArrayList<ARChartData>

    fun parsedata(): PieChartValuesModel {
        val yVals1 = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        mObject!!.let {
            // With no items, neither entries nor colors are added, so the model holds two empty
            // lists.
            if (it.size > 0) {
                for (count in it.indices) {
                    val value = mObject!![count].amount.toFloat()
                    val xValue = mObject!![count].dayBucket
                    yVals1.add(PieEntry(value, xValue))
                }

                colors.add(ColorTemplate.rgb("#4BAEA0"))
                colors.add(ColorTemplate.rgb("#B0E0A8"))
                colors.add(ColorTemplate.rgb("#F0F69F"))
                colors.add(ColorTemplate.rgb("#FFD98E"))
                colors.add(ColorTemplate.rgb("#FFB677"))
                colors.add(ColorTemplate.rgb("#F09872"))
                colors.add(ColorTemplate.rgb("#F46060"))
            }
        }
        return PieChartValuesModel(yVals1, colors)
    }
}
