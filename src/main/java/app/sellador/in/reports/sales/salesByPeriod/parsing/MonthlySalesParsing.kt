/*
 * Turns MonthWise rows into a grouped bar chart that compares two years month by month. parseData
 * splits the rows by the year strings of the first Year entry, so mYear must hold at least one
 * element. setIndex then gives each row a month index through MonthSorter and sorts the rows by
 * it. Each year becomes one coloured BarDataSet whose X values are positions in a shared, sorted
 * list of month labels, and the data sets are returned with those labels.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.parsing

import android.graphics.Color

import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.sales.salesByPeriod.models.MonthWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.Year

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class MonthlySalesParsing(list: ArrayList<MonthWise>) {

    var mObject: ArrayList<MonthWise>? = list

    fun parseData(mYear: ArrayList<Year>): BarChartValuesModel
    {
        val previousValues = ArrayList<BarEntry>()
        val currentValues = ArrayList<BarEntry>()
        val monthsIndex = ArrayList<String>()
        val barSet = ArrayList<IBarDataSet>()

        // filter copies only the list, not its elements, so setIndex writes monthIndex onto the
        // same MonthWise objects held in mObject.
        val previousValuesObjects = setIndex(ArrayList(mObject!!.filter {
            it.year==mYear[0].previousYear
        }))
        val currentValuesObjects = setIndex(ArrayList(mObject!!.filter {
            it.year==mYear[0].currentYear
        }))

        // With no rows, no data set is built and the model carries empty sets and labels.
        if(mObject!!.size>0)
        {
            // month labels are taken from the months of both years, in month order
            val months = (previousValuesObjects + currentValuesObjects).map { it.monthIndex }.distinct().sorted()
            for (m in months) monthsIndex.add(getMonthName(m))
            // Example: previous-year rows for Jan and Mar and current-year rows for Feb and Mar
            // give the labels Jan, Feb, Mar, so both Mar bars land at X 2.
            for(prev in 0 until previousValuesObjects.size)
            {
                // X is the position of the row's month in the label list.
                previousValues.add(BarEntry(months.indexOf(previousValuesObjects[prev].monthIndex).toFloat(),previousValuesObjects.get(prev).sales.toFloat()))
            }

            for(curr in 0 until currentValuesObjects.size)
            {
                currentValues.add(BarEntry(months.indexOf(currentValuesObjects[curr].monthIndex).toFloat(),currentValuesObjects.get(curr).sales.toFloat()))
            }

            val previousSet = BarDataSet(previousValues,mYear[0].previousYear)
            previousSet.color = Color.parseColor("#35B3F7")
            val currentSet = BarDataSet(currentValues,mYear[0].currentYear)
            currentSet.color = Color.parseColor("#0577B3")
            barSet.add(previousSet)
            barSet.add(currentSet)
        }
       return BarChartValuesModel(barSet,monthsIndex)
    }

    /**
     * Sets monthIndex on every row in place, then orders the list by it, so callers get back the
     * same list, now mutated.
     */
    fun setIndex(mData: ArrayList<MonthWise>): ArrayList<MonthWise>
    {
        for (i in mData.indices)
        {
            mData[i].monthIndex = MonthSorter().getIndex(mData[i].monthsName)
        }
        // A list of zero or one rows is already in order, so the sort is skipped.
        if(mData.size>1)
        {
            mData.sortBy {
                it.monthIndex
            }
        }

        return mData
    }

    private fun getMonthName(index: Int): String
    {
        return MonthSorter().getMonthName(index)
    }
}
