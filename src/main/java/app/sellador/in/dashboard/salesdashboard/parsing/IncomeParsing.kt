/*
 * Turns monthly income records into two filled, curved lines that compare current-year and
 * previous-year income. On construction the list is cast, and the init block sets each record's
 * month index and sorts by it. parsedata therefore emits points in month order with month-name
 * labels. The first Year supplies both series labels.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.Income
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import app.sellador.`in`.enums.MonthsIndex
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class IncomeParsing(val list: Any) {
    var mObject: ArrayList<Income>? = list as ArrayList<Income>

    /**
     * With three sorted records, each series gets points at x 0, 1 and 2, and xVals holds their
     * three month names. An empty list returns empty data and never reads dates, but a non-empty
     * one needs at least one Year.
     */
    fun parsedata(years: Any): LineChartValuesModel {
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val xVals = ArrayList<String>()
        val dataSet = ArrayList<ILineDataSet>()
        val dates = years as ArrayList<Year>
        if(mObject!!.size>0){
            for (i in 0..mObject!!.size - 1) {
                // BarEntry extends the library's Entry, so a LineDataSet accepts it.
                yVals1.add(BarEntry(i.toFloat(), mObject!![i].cYIncomes.toFloat()))
                yVals2.add(BarEntry(i.toFloat(), mObject!![i].pYIncomes.toFloat()))
                xVals.add(MonthSorter().getMonthName(mObject!![i].monthIndex))
            }
            val set1 = LineDataSet(yVals1, dates[0].currentYear)
            set1.color = Color.parseColor("#3fb98e")
            set1.circleColor = Color.parseColor("#3FB98E")
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.lineWidth = 2f
            set1.setDrawFilled(true)
            set1.fillColor = Color.parseColor("#D3F2E8")
            val set2 = LineDataSet(yVals2, dates[0].previousYear)
            set2.color = Color.parseColor("#6ED3B3")
            set2.circleColor = Color.parseColor("#6ED3B3")
            set2.mode = LineDataSet.Mode.CUBIC_BEZIER
            set2.lineWidth = 2f
            set2.setDrawFilled(true)
            set2.fillColor = Color.parseColor("#D3F2E8")
            dataSet.add(set1)
            dataSet.add(set2)
        }
        return LineChartValuesModel(dataSet,xVals)
    }

    /**
     * This runs after mObject is assigned, because property initializers and init blocks run in
     * declaration order.
     */
    init{
        setIndex()
    }
    // Assigns each entry its month index and orders the entries by month
    fun setIndex(){
        for( i in 0..mObject!!.size-1){mObject!![i].monthIndex= MonthSorter().getIndex(mObject!![i].monthsName)}
        if(mObject!!.size>1) {
            mObject!!.sortBy { it.monthIndex }
        }
    }
    /**
     * Maps an English month name to its MonthsIndex ordinal by exact, case-sensitive match. Any
     * other string, such as a misspelled or lower-case name, falls through to December, so it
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
