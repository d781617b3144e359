/*
 * Builds a single-series bar chart of purchases per year. Each YearWise record becomes one bar, in
 * input order, with that record's year string as its axis label.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.YearWise
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class YearPurchaseParsing(list: ArrayList<YearWise>){

    var mObject: ArrayList<YearWise>? = list

    fun parseData(): BarChartValuesModel
    {
        val lineEntries = ArrayList<BarEntry>()
        val axisValues = ArrayList<String>()
        val sotedPrevLst = ArrayList<IBarDataSet>()

        // With no records, the model carries empty data-set and label lists.
        if (mObject!!.size > 0) {


            // Bar i pairs with axisValues[i]; for example, two records give bars at x 0 and 1
            // labelled with their year strings in that order.
            for (item in 0..mObject!!.size -1) {
                lineEntries.add(
                    BarEntry(
                        item.toFloat(),
                        mObject!![item].purchase.toFloat()
                    )
                )
                axisValues.add(mObject!![item].year)
            }

            // All bars share one colour and the legend label Purchase.
            val data = BarDataSet(lineEntries, "Purchase")
            data.color = Color.parseColor("#bf360c")
            sotedPrevLst.add(data)


        }
        return BarChartValuesModel(sotedPrevLst, axisValues, 14)
    }



}
