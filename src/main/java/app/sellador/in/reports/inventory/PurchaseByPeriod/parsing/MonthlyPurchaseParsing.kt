/*
 * Turns month-wise purchase records into a two-series bar chart that compares a previous year with
 * a current year. parseData splits the records by the year pair in the first Year element. It
 * passes each subset through setIndex, which stamps a month index on every record and sorts by it.
 * Each sorted subset then becomes one bar per record. Axis labels are taken from the previous
 * year's months only.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.MonthWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class MonthlyPurchaseParsing(list: ArrayList<MonthWise>)
{
    /**
     * Holds the records given at construction; setIndex writes monthIndex into these same element
     * objects through the filtered lists.
     */
    var mObject: ArrayList<MonthWise>? = list

    fun parseData(mYear: ArrayList<Year>): BarChartValuesModel
    {
        val lineEntries = ArrayList<BarEntry>()
        val lineEntries1 = ArrayList<BarEntry>()
        val axisValues = ArrayList<String>()
        val bars = ArrayList<IBarDataSet>()
        // Only mYear[0] is read, so an empty mYear throws before anything is built.
        val prevData = setIndex(mObject!!.filter {
            it.year == mYear[0].previousYear
        } as ArrayList<MonthWise>)

        val currentData = setIndex(mObject!!.filter {
            it.year == mYear[0].currentYear
        } as ArrayList<MonthWise>)
        if (mObject!!.size > 0) {
            // X is each record's position after sorting, so previous- and current-year bars pair
            // up by position rather than by month.
            for (item in 0 until prevData.size)
            {
                lineEntries.add(
                    BarEntry(
                        item.toFloat(),
                        prevData[item].purchase.toFloat()
                    )
                )

                axisValues.add(getMonthName(prevData[item].monthIndex))
            }

            for (item in 0 until currentData.size)
            {
                lineEntries1.add(
                    BarEntry(
                        item.toFloat(),
                        currentData[item].purchase.toFloat()
                    )
                )
            }
            val data = BarDataSet(lineEntries, mYear[0].previousYear)
            data.color = Color.parseColor("#ff8a65")

            val data1 = BarDataSet(lineEntries1, mYear[0].currentYear)
            data1.color = Color.parseColor("#bf360c")

            bars.add(data)
            bars.add(data1)

        }

        // With no records at all, the model carries empty bar and label lists.
        return BarChartValuesModel(bars, axisValues,3)

    }
    /**
     * Works on the given list in place: each element gets the MonthSorter index of its month name,
     * then the list is ordered by that index and returned as the same object.
     */
    fun setIndex(mData:ArrayList<MonthWise>):ArrayList<MonthWise>
    {
        for(item in 0 .. mData.size-1)
        {
            val index = MonthSorter().getIndex(mData[item].monthsName)
            mData[item].monthIndex = index

        }
        // A list of zero or one element is already in order, so it is returned unsorted.
        if(mData.size > 1)
        {
            mData.sortBy {

                it.monthIndex
            }
        }
        return mData

    }
    private fun getMonthName(index:Int):String
    {
        return MonthSorter().getMonthName(index)
    }

}
