/*
 * Builds bar-chart input from stock categories: category i becomes a bar at x = i whose height is
 * its amount, and its category string becomes label i. All bars share one data set, and an empty
 * list returns no data sets and no labels.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockCategory
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class StockCategoryParsing(list: ArrayList<StockCategory>){

    var mObject: ArrayList<StockCategory>? = list

    fun parseData(): BarChartValuesModel {

        val entries= ArrayList<BarEntry>()
        val xLabel = ArrayList<String>()
        val mDataSetList = ArrayList<IBarDataSet>()

        if (mObject!!.size>0) {


            for (i in 0 until mObject!!.size) {
                // Using the index as x keeps each bar aligned with its label, e.g. the third
                // category with amount 120 becomes BarEntry(2f, 120f) under xLabel[2].
                entries.add(BarEntry(i.toFloat(),mObject!![i].amount.toFloat()))
                xLabel.add(mObject!![i].category)
            }

            val set = BarDataSet(entries,"Stock Value")


            set.color = Color.parseColor("#6e1c57")
            mDataSetList.add(set)
        }

        return BarChartValuesModel(mDataSetList,xLabel,14)
    }


}
