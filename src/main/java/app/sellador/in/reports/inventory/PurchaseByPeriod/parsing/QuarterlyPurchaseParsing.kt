/*
 * Builds a stacked bar chart of quarterly purchases, with one bar for the previous year and one
 * for the current year. Records are split by the year pair in mYear[0]. Each year's purchase
 * values, in input order, become the segments of its bar. The segment labels are the previous
 * year's quarter names, and the axis labels are the two years.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.QuarterWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class QuarterlyPurchaseParsing(list: ArrayList<QuarterWise>) {
    var mObject: ArrayList<QuarterWise>? = list

    fun parseData(mYear: ArrayList<Year>): BarChartValuesModel
    {
        val lineEntries = ArrayList<BarEntry>()
        var lineEntries1 = arrayListOf<BarEntry>()
        val entriesValues = ArrayList<String>()
        val axisValues = ArrayList<String>()
        val bars = ArrayList<IBarDataSet>()
        val prevData = mObject!!.filter {
            it.year == mYear[0].previousYear
        }

        val currentData = mObject!!.filter {
            it.year == mYear[0].currentYear
        }

        // Each array has one slot per record of that year; the slots start at zero, so the +=
        // below just stores each value.
        var sotedPrevLst = FloatArray(prevData.size)
        var sortedCurrLst = FloatArray(currentData.size)
        axisValues.add(mYear[0].previousYear)
        axisValues.add(mYear[0].currentYear)
         // When the previous year has no records, nothing is added even if the current year has
         // some, and the model holds no data set.
         if (prevData.size > 0)
         {

             for (item in 0 until  prevData.size)
             {


                 sotedPrevLst[item] += prevData[item].purchase.toFloat()
                 entriesValues.add(prevData[item].quarter)

             }

             for (item in 0 until  currentData.size)
             {
                 sortedCurrLst[item] += currentData[item].purchase.toFloat()

             }




            // X 0 is the previous year and x 1 the current one, which matches the order of
            // axisValues.
            lineEntries.add(BarEntry(0f,sotedPrevLst))
             lineEntries.add(BarEntry(1f,sortedCurrLst))

             // Stack segments take these four colours in order.
             var colors = ArrayList<Int>()
             colors.add(Color.parseColor("#dd2c00"));
             colors.add(Color.parseColor("#ff3d00"));
             colors.add(Color.parseColor("#ff6e40"));
             colors.add(Color.parseColor("#ff9e80"));

             val data = BarDataSet(lineEntries, "")
             data.colors = colors
             // Segment labels follow the previous year's record order; for example, records Q1,
             // Q2, Q3 and Q4 label the segments of both bars in that order.
             data.stackLabels = entriesValues.toTypedArray()


             bars.add(data)
        }

        return BarChartValuesModel(bars, axisValues, 14)
    }
}
