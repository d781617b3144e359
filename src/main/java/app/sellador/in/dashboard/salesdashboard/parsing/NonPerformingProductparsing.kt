/*
 * Turns a list of non-performing products into grouped bar-chart data that compares each product's
 * current-year and previous-year quantity. The constructor casts the raw input to the product
 * list. parsedata walks that list once, builds two parallel entry lists plus axis labels, and
 * wraps them in a BarChartValuesModel.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.NonPerformingProduct
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class NonPerformingProductparsing(val list: Any) {
    var mObject: ArrayList<NonPerformingProduct>? = null
    init {
        // The element type is not checked at runtime, so the input must already be an ArrayList of
        // NonPerformingProduct.
        mObject = list as ArrayList<NonPerformingProduct>
    }

    fun parsedata(years: Any) : BarChartValuesModel{

        val entries1= ArrayList<BarEntry>()
        val entries2= ArrayList<BarEntry>()
        val xaxis=ArrayList<String>()
        val sets=ArrayList<IBarDataSet>()
        val years=years as ArrayList<Year>
        // An empty product list skips all dataset building, and the model then holds no sets and
        // no labels. Otherwise years must have at least one element, because years[0] supplies
        // both legend labels.
        if (mObject?.size!!>0) {
            for (i in 0 until mObject?.size!!) {

                // Both entries use the loop index as x, so product i's two bars and its name in
                // xaxis share position i. For example, three products give bars at x 0, 1 and 2
                // with three names.
                entries1.add(BarEntry(i.toFloat() ,
                    mObject!![i].cYQtyValue.toFloat()
                ))
                entries2.add(BarEntry(i.toFloat() ,
                    mObject!![i].pYQtyValue.toFloat()
                ))
                xaxis.add(mObject!![i].name)

            }
            var barDataSet1 = BarDataSet(entries1 as List<BarEntry>?, years[0].currentYear)
            barDataSet1.color = (Color.parseColor("#0FA1D0"))
            var barDataSet2 = BarDataSet(entries2 as List<BarEntry>?, years[0].previousYear)
            barDataSet2.color = (Color.parseColor("#8FDBF9"))

            sets.add(barDataSet1)
            sets.add(barDataSet2)

        }



        return BarChartValuesModel(sets,xaxis)

    }
}
