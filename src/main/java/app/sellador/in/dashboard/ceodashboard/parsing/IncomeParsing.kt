/*
 * Turns monthly income items into two smoothed lines, current year against previous year, for a
 * line chart. The init block gives every item a monthIndex from its monthsName via MonthSorter and
 * sorts by it. parsedata then walks the sorted list, using each position as the x value for both
 * lines. It labels the lines from the first element of the given Year list.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import android.graphics.Color

import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.ceodashboard.models.Income
import app.sellador.`in`.dashboard.ceodashboard.models.Year
import app.sellador.`in`.enums.MonthsIndex

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class IncomeParsing(val list: Any) {
    /**
     * The list is cast, not copied, so the month indexes set in setIndex and the new order are
     * visible to whoever passed the list in.
     */
    var mIncome: ArrayList<Income>? = list as ArrayList<Income>
    init {
        // Must run before parsedata; entries and labels rely on the list already being in month
        // order.
        setIndex()
    }
    fun parsedata(years: Any): LineChartValuesModel {
        val set1: LineDataSet
        val set2: LineDataSet
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val labels = java.util.ArrayList<String>()
        val dataSets = java.util.ArrayList<ILineDataSet>()
        // Element types are not checked by this cast; the list is indexed only inside the
        // non-empty branch, so an empty income list never touches years.
        val year = years as ArrayList<Year>?
        mIncome!!.let {
            if (it.size > 0) {

                for (count in it.indices) {
                    // Both lines share the same x for a month: with four sorted items, x runs 0f,
                    // 1f, 2f, 3f for current and previous values alike.
                    val cYfValue = count.toFloat()
                    val cYValue = mIncome!![count].cYIncomes.toFloat()
                    yVals1.add(BarEntry(cYfValue, cYValue))

                    val pYValue = mIncome!![count].pYIncomes.toFloat()
                    yVals2.add(BarEntry(cYfValue, pYValue))
                    // The label is derived back from monthIndex, so it reflects MonthSorter's
                    // naming rather than the raw monthsName.
                    labels.add(MonthSorter().getMonthName(mIncome!![count].monthIndex))
                }

                set1 = LineDataSet(yVals1, year!![0].currentYear)
                set1.color = Color.parseColor("#68c8aa")
                set1.setCircleColor(Color.parseColor("#68c8aa"))
                set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                set1.lineWidth = 2f

                // The previous-year line takes its legend text from the first Year's previousYear
                // and uses its own color.
                set2 = LineDataSet(yVals2, year[0].previousYear)
                set2.color = Color.parseColor("#3bac84")
                set2.setCircleColor(Color.parseColor("#3bac84"))
                set2.mode = LineDataSet.Mode.CUBIC_BEZIER
                set2.lineWidth = 2f

                // Order in dataSets is previous year first, then current year.
                dataSets.add(set2)
                dataSets.add(set1)
            }
        }

        return LineChartValuesModel(chartYValues = dataSets, chartXValues = labels)
    }

    fun setIndex()
    {
        mIncome!!.let { expense ->
            for(number in expense.indices)
            {
                expense[number].monthIndex = MonthSorter().getIndex(expense[number].monthsName)
            }
            // Only lists with two or more items are sorted; equal monthIndex values keep their
            // original relative order.
            if(expense.size > 1)
                expense.sortBy { it.monthIndex}
        }

    }
    /**
     * Exact match on full month names; anything unmatched, including different capitalisation, is
     * treated as December.
     */
    fun getIndex(value: String) = when(value){
        "January" -> MonthsIndex.January.ordinal
        "February" -> MonthsIndex.February.ordinal
        "March" -> MonthsIndex.March.ordinal
        "April" -> MonthsIndex.April.ordinal
        "May" -> MonthsIndex.May.ordinal
        "June" -> MonthsIndex.June.ordinal
        "July" -> MonthsIndex.July.ordinal
        "August" -> MonthsIndex.August.ordinal
        "September" -> MonthsIndex.September.ordinal
        "October" -> MonthsIndex.October.ordinal
        "November" -> MonthsIndex.November.ordinal
        else -> MonthsIndex.December.ordinal
    }

}
