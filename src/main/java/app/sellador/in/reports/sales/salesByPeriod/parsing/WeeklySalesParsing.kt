/*
 * Turns WeekWise rows into a two-line chart that compares previous-year and current-year weekly
 * sales. The constructor casts the untyped list to ArrayList<WeekWise>. parsedata splits the rows
 * by the year strings of years[0] and places each year's rows at X 0, 1, 2 and so on, in list
 * order. It labels the X axis with the previous year's week numbers and returns both line sets
 * with those labels.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.reports.sales.salesByPeriod.models.WeekWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.Year

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class WeeklySalesParsing(val list: Any) {
    /**
     * Because of generic erasure, the cast checks only that the value is an ArrayList. Wrong
     * element types fail later, when the rows are read as WeekWise.
     */
    var mObject: ArrayList<WeekWise>? = list as ArrayList<WeekWise>

    fun parsedata(years: ArrayList<Year>): LineChartValuesModel
    {
        val previousValues = ArrayList<Entry>()
        val currentValues = ArrayList<Entry>()
        val monthsIndex = ArrayList<String>()
        val barSet = ArrayList<ILineDataSet>()

        val previousValuesObjects = ArrayList(mObject!!.filter {
            it.year==years[0].previousYear
        })
        val currentValuesObjects = ArrayList(mObject!!.filter {
            it.year==years[0].currentYear
        })

        // With no rows, the model carries no line sets and no labels.
        if(mObject!!.size>0)
        {
            // week labels are taken from the previous year's entries
            for(prev in 0 until previousValuesObjects.size)
            {
                // BarEntry extends Entry, so it fits this list. X is the row's position, not its
                // week number. For example, previous weeks 5, 6 and 7 sit at X 0, 1 and 2.
                previousValues.add(BarEntry(prev.toFloat(),previousValuesObjects[prev].sales.toFloat()))
                monthsIndex.add(previousValuesObjects[prev].week.toString())
            }

            for(curr in 0 until currentValuesObjects.size)
            {
                // The current year's rows share those positions, so its third row is drawn at X 2
                // under the previous year's third week label.
                currentValues.add(BarEntry(curr.toFloat(),currentValuesObjects.get(curr).sales.toFloat()))
            }

            val previousSet = LineDataSet(previousValues,years[0].previousYear)
            previousSet.color = Color.parseColor("#35B3F7")
            previousSet.setCircleColor(Color.parseColor("#35B3F7"))
            // LINEAR mode draws straight segments between the points instead of curves.
            previousSet.mode = LineDataSet.Mode.LINEAR
            previousSet.lineWidth = 2f

            val currentSet = LineDataSet(currentValues,years[0].currentYear)
            currentSet.color = Color.parseColor("#0577B3")
            currentSet.setCircleColor(Color.parseColor("#0577B3"))
            currentSet.mode = LineDataSet.Mode.LINEAR
            currentSet.lineWidth = 2f
            barSet.add(previousSet)
            barSet.add(currentSet)
        }

        return LineChartValuesModel(barSet,monthsIndex,true)
    }
}
