/*
 * Turns a list of payable entries into pie chart input: one slice per entry, sized by its amount
 * and labelled with its dayBucket, plus a fixed palette of seven slice colors. The constructor
 * casts the list and parsedata only reads it, so parsedata can be called repeatedly with the same
 * result.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.dashboard.ceodashboard.models.APChartData

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class AccountPayables(val list: Any) {
    /**
     * The cast only checks that list is an ArrayList; element types are not checked, so a list of
     * other items fails later, when parsedata reads amount.
     */
    var mAccountReceivables: ArrayList<APChartData>? = list as ArrayList<APChartData>

    fun parsedata(): PieChartValuesModel {
        val yVals1 = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        mAccountReceivables!!.let {
            if (it.size > 0) {
                for (count in it.indices) {
                    // Each item becomes one PieEntry in list order, with amount converted to
                    // Float.
                    val value = mAccountReceivables!![count].amount.toFloat()
                    val xValue = mAccountReceivables!![count].dayBucket
                    yVals1.add(PieEntry(value, xValue))

                }
                // The seven colors are added once, whatever the number of slices.
                colors.add(ColorTemplate.rgb("#879E46"))
                colors.add(ColorTemplate.rgb("#BBD5A6"))
                colors.add(ColorTemplate.rgb("#F9E2AE"))
                colors.add(ColorTemplate.rgb("#FEBD3D"))
                colors.add(ColorTemplate.rgb("#BFE4FF"))
                colors.add(ColorTemplate.rgb("#C3C5F8"))
                colors.add(ColorTemplate.rgb("#A3B5FD"))
            }
        }
        return PieChartValuesModel(yVals1, colors)
    }
}
