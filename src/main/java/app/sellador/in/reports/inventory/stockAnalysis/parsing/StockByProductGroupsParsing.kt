/*
 * Turns a list of stock groups into bar-chart input: group i becomes a bar at x = i with its
 * amount as height, and its parent string becomes label i. All bars go into one data set, and an
 * empty list yields a model with no data sets and no labels.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockGroup
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class StockByProductGroupsParsing(list: ArrayList<StockGroup>){

    var mObject: ArrayList<StockGroup>? = list

    fun parseData(): BarChartValuesModel {

        val entries= ArrayList<BarEntry>()
        val xLabel = ArrayList<String>()
        val mDataSetList = ArrayList<IBarDataSet>()

        // Every access uses !!, so parseData throws if mObject has been set to null.
        if (mObject!!.size>0) {

            for (i in 0 until mObject!!.size) {
                entries.add(BarEntry(i.toFloat(),mObject!![i].amount.toFloat()))
                xLabel.add(mObject!![i].parent)
            }

            val set = BarDataSet(entries,"Stock by product groups")


            set.color = Color.parseColor("#6a2d59")
            mDataSetList.add(set)
        }

        return BarChartValuesModel(mDataSetList,xLabel,14)
    }


}
