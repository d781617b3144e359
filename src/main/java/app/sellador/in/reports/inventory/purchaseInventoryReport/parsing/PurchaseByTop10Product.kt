/*
 * Turns a list of categories into bar chart input: one bar per category, valued by its amount and
 * labelled with its category name. All bars share one data set with a single fixed colour,
 * returned with the labels and the value 14.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.CategoryData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class PurchaseByTop10Product(list:ArrayList<CategoryData>) {
    var mObject: ArrayList<CategoryData>? = list

    fun parseData():BarChartValuesModel{
        val entries = ArrayList<BarEntry>()
        val axisList = ArrayList<String>()
        val barDataSet = ArrayList<IBarDataSet>()

        // On an empty list no data set is added, so the model carries empty data set and label
        // lists.
        if (mObject!!.size > 0){
            val size = mObject!!.size - 1
            for (i in 0..size){
                // The index becomes the x position, so bar i matches axis label i.
                entries.add(BarEntry(i.toFloat(),mObject!![i].amount.toFloat()))
                axisList.add(mObject!![i].category)
            }
            val dataSet = BarDataSet(entries,"Purchase")
            dataSet.color = Color.parseColor("#D23B0D")
            barDataSet.add(dataSet)
        }

        return BarChartValuesModel(barDataSet,axisList,14)
    }
}
