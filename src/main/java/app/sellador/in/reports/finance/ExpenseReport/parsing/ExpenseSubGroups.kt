/*
 * Builds a pie chart model from expense sub-group rows, with one slice per row in list order,
 * valued by amount and labeled by subGroups. The constructor casts the untyped list argument, so
 * passing something that is not an ArrayList fails at construction. The chart height comes from a
 * dimension resource read through the context.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.parsing

import android.content.Context
import android.graphics.Color
import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseSubGroup
import com.github.mikephil.charting.data.PieEntry

class ExpenseSubGroups(val list: Any, context: Context) {
    var mObject: ArrayList<ExpenseSubGroup>? = list as ArrayList<ExpenseSubGroup>
    var mContext: Context? = context

    fun parsedata(): PieChartValuesModel {
        var entries = ArrayList<PieEntry>()
        var colors = ArrayList<Int>()

        if (mObject!!.size > 0) {

            for (i in 0..mObject!!.size.minus(1)) {
                entries.add(
                    PieEntry(
                        mObject!![i].amount.toFloat(),
                        mObject!![i].subGroups
                    )
                )
            }

            // These are ten red shades listed darkest first; reversing the list makes the palette
            // run from light to dark.
            colors.add(Color.rgb(213, 0, 0))
            colors.add(Color.rgb(183, 28, 28))
            colors.add(Color.rgb(198, 40, 40))
            colors.add(Color.rgb(211, 47, 47))
            colors.add(Color.rgb(229, 57, 53))
            colors.add(Color.rgb(244, 67, 54))
            colors.add(Color.rgb(239, 83, 80))
            colors.add(Color.rgb(229, 115, 115))
            colors.add(Color.rgb(239, 154, 154))
            colors.add(Color.rgb(255, 205, 210))
            colors.reverse()

        }
        // Height is read even when there are no rows, so an empty list still yields a model, with
        // no entries and no colors.
        var chartheight = mContext!!.resources.getDimensionPixelSize(R.dimen.larget_chart_height)
        return PieChartValuesModel(entries, colors, chartheight)

    }

}
