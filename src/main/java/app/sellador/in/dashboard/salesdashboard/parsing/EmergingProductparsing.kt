/*
 * Turns a list of emerging products into grouped bar chart data that compares current-year and
 * previous-year quantity for each product. The constructor casts the raw list once. parsedata then
 * builds one entry per product in each of two sets, names both sets from the first Year, and uses
 * the product names as x labels.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.EmergingProduct
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class EmergingProductparsing (val list: Any) {

    /**
     * The cast checks only that the object is an ArrayList, because element types are not checked
     * at runtime. A wrong element type fails later, when a field is read.
     */
    var mObject: ArrayList<EmergingProduct>? = list as ArrayList<EmergingProduct>

    fun parsedata(years: Any): BarChartValuesModel {
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val xVals = ArrayList<String>()
        val dataSet = ArrayList<IBarDataSet>()
        val dates = years as ArrayList<Year>
        if(mObject!!.size>0){
            for (i in 0..mObject!!.size - 1) {
                yVals1.add(BarEntry(i.toFloat(), mObject!![i].cYQtyValue.toFloat()))
                yVals2.add(BarEntry(i.toFloat(), mObject!![i].pYQtyValue.toFloat()))
                xVals.add(mObject!![i].name)
            }
            val set1 = BarDataSet(yVals1, dates[0].currentYear)
            set1.color = Color.parseColor("#0FA1D0")
            val set2 = BarDataSet(yVals2, dates[0].previousYear)
            set2.color = Color.parseColor("#8FDBF9")
            dataSet.add(set1)
            dataSet.add(set2)
        }
        return BarChartValuesModel(dataSet,xVals,true)
    }

}
