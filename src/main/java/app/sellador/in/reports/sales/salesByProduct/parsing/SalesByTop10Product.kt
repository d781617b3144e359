/*
 * Builds a one-series bar chart from category sales: the CategoryData at index i becomes a bar at
 * x = i with height amount, and its category goes into labels at index i. All bars share one
 * dataset titled Sales with one fixed color.
 */
package app.sellador.`in`.reports.sales.salesByProduct.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.sales.salesByProduct.models.CategoryData

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class SalesByTop10Product(list: ArrayList<CategoryData>) {
    var mObject: ArrayList<CategoryData>? = list

    fun parseData():BarChartValuesModel{
        val barentry = arrayListOf<BarEntry>()
        val labels = arrayListOf<String>()
        val datasets = arrayListOf<IBarDataSet>()
        if (mObject!!.size >0){
             for (i in 0 until mObject!!.size){
                 // Example: index 2 with amount 300 gives BarEntry(2.0f, 300.0f).
                 barentry.add(BarEntry(i.toFloat(), mObject!![i].amount.toFloat()))
                 labels.add(mObject!![i].category)

             }
            val dataset = BarDataSet(barentry, "Sales")
            dataset.color = Color.parseColor("#0582C4")
            datasets.add(dataset)

         }
        return  BarChartValuesModel(datasets, labels, 14)

    }

}
