/*
 * Builds a two-line chart model comparing current-year and previous-year expense per month.
 * Construction runs setIndex, which sets each item's monthIndex through MonthSorter and sorts the
 * list by it. Items are then plotted in that order at consecutive x positions. parsedata needs a
 * list of Year whose first element supplies both line labels.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import android.graphics.Color

import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.ceodashboard.models.Expense
import app.sellador.`in`.dashboard.ceodashboard.models.Year
import app.sellador.`in`.enums.MonthsIndex

import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ExpenseParsing(val list: Any) {
    /**
     * The cast does not copy the list, so setIndex below updates and reorders the caller's own
     * list and items.
     */
    var mExpense: ArrayList<Expense>? = list as ArrayList<Expense>

    init {
        // Runs before any parsedata call, so entries are always built from the month-sorted list.
        setIndex()
    }

    fun parsedata(years: Any): LineChartValuesModel {
        val set1: LineDataSet
        val set2: LineDataSet
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val labels = java.util.ArrayList<String>()
        val dataSets = java.util.ArrayList<ILineDataSet>()
        // year is read only when expenses exist: a null years then fails at year!!, and an empty
        // list fails at index 0.
        val year = years as ArrayList<Year>?
        mExpense!!.let {
            if (it.size > 0) {

                for (count in it.indices) {
                    // x is the position after sorting, not monthIndex: sorted items for January,
                    // March and June get x values 0, 1 and 2.
                    val cYfValue = count.toFloat()
                    val cYValue = mExpense!![count].cYExpense.toFloat()
                    yVals1.add(BarEntry(cYfValue, cYValue))

                    val pYValue = mExpense!![count].pYExpense.toFloat()
                    yVals2.add(BarEntry(cYfValue, pYValue))
                    // Labels come from the same loop index as the entries, so label i names the
                    // month plotted at x = i.
                    labels.add(MonthSorter().getMonthName(mExpense!![count].monthIndex))
                }

                // Current-year values form set1, labelled with the first Year's currentYear.
                set1 = LineDataSet(yVals1, year!![0].currentYear)
                set1.color = Color.parseColor("#e57b87")
                set1.setCircleColor(Color.parseColor("#e57b87"))
                set1.mode = LineDataSet.Mode.CUBIC_BEZIER
                set1.lineWidth = 2f

                set2 = LineDataSet(yVals2, year[0].previousYear)
                set2.color = Color.parseColor("#eb4256")
                set2.setCircleColor(Color.parseColor("#eb4256"))
                set2.mode = LineDataSet.Mode.CUBIC_BEZIER
                set2.lineWidth = 2f

                // The previous-year set is added first, so dataSets[0] is the previous year and
                // dataSets[1] the current year.
                dataSets.add(set2)
                dataSets.add(set1)
            }
        }

        return LineChartValuesModel(chartYValues = dataSets, chartXValues = labels)
    }

    fun setIndex()
    {
        mExpense!!.let { expense ->
            for(number in expense.indices)
            {
                expense[number].monthIndex = MonthSorter().getIndex(expense[number].monthsName)
            }
            // Sorting is skipped for zero or one item; sortBy is stable, so items with the same
            // monthIndex keep their input order.
            if(expense.size > 1)
                expense.sortBy { it.monthIndex}
        }

    }
    /**
     * Maps an exact full English month name to its MonthsIndex ordinal; any other text, such as a
     * lowercase or shortened name, falls through to December.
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
