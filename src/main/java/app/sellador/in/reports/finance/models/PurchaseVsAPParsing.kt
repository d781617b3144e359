/*
 * Converts monthly rows of purchase and AP figures into chart input: one bar data set per measure,
 * plus month labels. On construction the argument is cast to a list, and setIndex orders the rows
 * by month index before parsedata runs, so bar positions follow month order rather than input
 * order.
 */
package app.sellador.`in`.reports.finance.models

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.SalesPurchaseVsAPAR
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class PurchaseVsAPParsing(val list: Any) {
    /**
     * The argument must be an ArrayList or the cast throws ClassCastException at construction;
     * element types are not checked here.
     */
    var mObject: ArrayList<SalesPurchaseVsAPAR>? =
        list as ArrayList<SalesPurchaseVsAPAR>

    init {
        setIndex()
    }

    fun parsedata():
            BarChartValuesModel {

        val data_purchase = ArrayList<BarEntry>()
        val data_ap = ArrayList<BarEntry>()

        val labels = ArrayList<String>()
        val barDataSet = ArrayList<IBarDataSet>()
        // With no rows, the returned model has an empty data set list and no labels.
        if (mObject!!.size > 0) {
            for (i in 0..(mObject!!.size - 1)) {
                // Rows sit at x = 0, 1, 2 in sorted order, so the third month's purchase and AP
                // bars share x = 2 and label index 2.
                data_purchase.add(BarEntry(i.toFloat(), mObject!![i].purchase.toFloat()))
                data_ap.add(BarEntry(i.toFloat(), mObject!![i].AP.toFloat()))
                labels.add(getMonthName(mObject!![i].monthIndex))
            }
            val bd_purchase = BarDataSet(data_purchase, "Purchase")
            bd_purchase.color = Color.parseColor("#FF6E42")

            val bd_ap = BarDataSet(data_ap, "AP")
            bd_ap.color = Color.parseColor("#624488")


            barDataSet.add(bd_purchase)
            barDataSet.add(bd_ap)
        }

        return BarChartValuesModel(barDataSet, labels)

    }

    // Assigns each entry its month index and orders the entries by month
    fun setIndex() {
        for (i in 0..(mObject!!.size - 1)) {
            mObject!![i].monthIndex = MonthSorter().getIndex(mObject!![i].monthsName)
        }
        if (mObject!!.size > 1) {
            mObject!!.sortBy { it.monthIndex }
        }
    }

    private fun getMonthName(index: Int): String {
        return MonthSorter().getMonthName(index)
    }
}
