/*
 * Turns weekly purchase records into a two-line chart that compares a previous year with a current
 * year. The constructor casts the untyped list to a WeekWise list. parsedata filters that list by
 * the year pair in years[0] and plots each year's purchases against record position. Axis labels
 * are the previous year's week numbers.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.WeekWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.Year
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * list must be an ArrayList; the cast at construction throws ClassCastException for any other
 * type.
 */
class WeeklyPurchaseParsing(val list : Any) {
    fun parsedata(years: ArrayList<Year>) : LineChartValuesModel
    {

        val prevEntry = ArrayList<Entry>()
        val currentEntry = ArrayList<Entry>()
        val axisValues = ArrayList<String>()
        val bars = ArrayList<ILineDataSet>()

        val prevData = mObject!!.filter {
            it.year == years[0].previousYear
        }
        val currentData = mObject!!.filter {
            it.year == years[0].currentYear
        }


        // The check is on all records, so when both filtered subsets are empty, two empty line
        // data sets are still added.
        if (mObject!!.size > 0) {
            for (item in 0 until prevData.size)
            {


                // Weeks are plotted in input order with x as position, not as week number.
                prevEntry.add(BarEntry(item.toFloat(), prevData[item].purchase.toFloat()))
                axisValues.add(prevData[item].week.toString())

            }

             for (item in 0 until  currentData.size)
            {

                currentEntry.add(BarEntry(item.toFloat(), currentData[item].purchase.toFloat()))

            }


            // The two lines share linear mode and width 2 and differ only in colour and year
            // label.
            val data = LineDataSet(prevEntry, years[0].previousYear)
            data.color = Color.parseColor("#ff8a65")
            data.setCircleColor(Color.parseColor("#ff8a65"))
            data.mode = LineDataSet.Mode.LINEAR
            data.lineWidth = 2f

            val data1 = LineDataSet(currentEntry, years[0].currentYear)
            data1.color = Color.parseColor("#bf360c")
            data1.setCircleColor(Color.parseColor("#bf360c"))
            data1.mode = LineDataSet.Mode.LINEAR
            data1.lineWidth = 2f

            bars.add(data)
            bars.add(data1)

        }

        return LineChartValuesModel(bars, axisValues,true)
    }

    /**
     * This is initialised during construction even though it is declared after parsedata, so it is
     * set before any call.
     */
    var mObject:ArrayList<WeekWise>? = list as ArrayList<WeekWise>

}
