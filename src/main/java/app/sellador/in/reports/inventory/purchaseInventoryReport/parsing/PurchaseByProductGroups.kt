/*
 * Turns a list of product groups into bar chart input: one bar per group, valued by its amount and
 * labelled with its group name. All bars share one data set with a single fixed colour, returned
 * with the labels and the value 14.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.GroupData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class PurchaseByProductGroups(list:ArrayList<GroupData>) {
    var mObject: ArrayList<GroupData>? = list

    fun parseData():BarChartValuesModel{
        val entries = ArrayList<BarEntry>()
        val axisList = ArrayList<String>()
        val barDataSet = ArrayList<IBarDataSet>()

        // On an empty list no data set is added, so the model carries empty data set and label
        // lists.
        if (mObject!!.size > 0){
            val size = mObject!!.size - 1
            for (i in 0..size){
                // Each bar's x position is its list index, so bar i lines up with axis label i;
                // for example, the third group gets x = 2.
                entries.add(BarEntry(i.toFloat(),mObject!![i].amount.toFloat()))
                axisList.add(mObject!![i].groups)
            }
            val dataSet = BarDataSet(entries,"Purchase")
            dataSet.color = Color.parseColor("#D23B0D")
            barDataSet.add(dataSet)
        }
        return BarChartValuesModel(barDataSet,axisList,14)
    }
}
