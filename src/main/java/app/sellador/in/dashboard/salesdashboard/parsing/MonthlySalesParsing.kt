/*
 * Turns monthly sales records into two stepped lines that compare current-year and previous-year
 * sales. On construction the list is cast, and the init block gives each record a month index and
 * sorts the list by it. parsedata reads that order, so points and month labels line up by
 * position. Neither line is filled.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.MonthlySale
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import app.sellador.`in`.enums.MonthsIndex
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class MonthlySalesParsing(val list: Any) {

    /**
     * The cast keeps the caller's list object, so the sort in setIndex also reorders that list for
     * anyone else holding it.
     */
    var mObject: ArrayList<MonthlySale>? = list as ArrayList<MonthlySale>

    fun parsedata (years: Any): LineChartValuesModel{
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val xVals = ArrayList<String>()
        val dataSet = ArrayList<ILineDataSet>()
        val dates = years as ArrayList<Year>

        // When the list is empty, no sets are built and dates is never indexed. Otherwise dates
        // must hold at least one Year.
        if(mObject!!.size>0){
            for (i in 0..mObject!!.size - 1) {
                yVals1.add(BarEntry(i.toFloat(), mObject!![i].cYSales.toFloat()))
                yVals2.add(BarEntry(i.toFloat(), mObject!![i].pYSales.toFloat()))
                xVals.add(MonthSorter().getMonthName(mObject!![i].monthIndex))
            }
            val set1 = LineDataSet(yVals1, dates[0].currentYear)
            set1.color = Color.parseColor("#0894C1")
            set1.circleColor = Color.parseColor("#0894C1")

            // STEPPED draws each value as a flat step across to the next x, not as a sloped or
            // curved segment.
            set1.mode = LineDataSet.Mode.STEPPED
            set1.lineWidth = 2f
            val set2 = LineDataSet(yVals2, dates[0].previousYear)
            set2.color = Color.parseColor("#8FDBF9")
            set2.circleColor = Color.parseColor("#8FDBF9")
            set2.mode = LineDataSet.Mode.STEPPED
            set2.lineWidth = 2f
            dataSet.add(set1)
            dataSet.add(set2)
        }
        return LineChartValuesModel(dataSet,xVals)
    }
    init{
        setIndex()
    }
    // Assigns each entry its month index and orders the entries by month
    fun setIndex(){
        for( i in 0..mObject!!.size-1){mObject!![i].monthIndex= MonthSorter().getIndex(mObject!![i].monthsName)}
        if(mObject!!.size>1) {
            // sortBy is stable, so records that share a month index keep their input order.
            mObject!!.sortBy { it.monthIndex }
        }
    }
    /**
     * Exact, case-sensitive name match. Any unmatched name yields December's ordinal, so bad input
     * cannot be told apart from a real December.
     */
    fun getIndex(value: String): Int{
        when(value) {
            "January" -> return MonthsIndex.January.ordinal
            "February" -> return MonthsIndex.February.ordinal
            "March" -> return MonthsIndex.March.ordinal
            "April" -> return MonthsIndex.April.ordinal
            "May" -> return MonthsIndex.May.ordinal
            "June" -> return MonthsIndex.June.ordinal
            "July" -> return MonthsIndex.July.ordinal
            "August" -> return MonthsIndex.August.ordinal
            "September" -> return MonthsIndex.September.ordinal
            "October" -> return MonthsIndex.October.ordinal
            "November" -> return MonthsIndex.November.ordinal
            else -> return MonthsIndex.December.ordinal
        }
    }
}
