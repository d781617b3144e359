/*
 * Prepares a grouped bar chart that compares monthly sales with AR (the outstanding field) for
 * each month in the input. Construction casts the raw list and runs setIndex, which gives each
 * entry a month index through MonthSorter and sorts by it. parsedata relies on that order: it
 * places entry i at x = i with both bars and builds the month label from the stored index.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.SalesOutstanding
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class SalesOutstandingparsing(val list: Any) {
    var mObject: ArrayList<SalesOutstanding>? = null
    init {
        mObject = list as ArrayList<SalesOutstanding>
        // This runs in the constructor so the list is already sorted before any parsedata call.
        setIndex()

    }

    fun parsedata() : BarChartValuesModel{
        val entries1= ArrayList<BarEntry>()
        val entries2= ArrayList<BarEntry>()
        val xaxis=ArrayList<String>()
        val sets=ArrayList<IBarDataSet>()

        // Empty input yields a model with no datasets and no labels.
        if (mObject?.size!!>0){

            for (i in 0 until mObject?.size!!) {
                // Sales and outstanding for one month share x = i. For example, a sorted list of
                // four months gives bar pairs at 0 through 3 with four month labels.
                entries1.add(BarEntry(i.toFloat() ,mObject!![i].sales.toFloat()
                ))
                entries2.add(BarEntry(i.toFloat() ,
                    mObject!![i].outstanding.toFloat()
                ))


                xaxis.add(getMonthName(mObject!![i].monthIndex))

            }
            // Legend labels are fixed text here, so, unlike the year-based parsers, this method
            // needs no year list.
            var barDataSet1 = BarDataSet(entries1 as List<BarEntry>?, "Sales")
            barDataSet1.color = (Color.parseColor("#2390be"))
            var barDataSet2 = BarDataSet(entries2 as List<BarEntry>?, "AR")
            barDataSet2.color = (Color.parseColor("#ec84a8"))
            sets.add(barDataSet1)
            sets.add(barDataSet2)
        }



        return BarChartValuesModel(sets,xaxis)

    }
    // Assigns each entry its month index and orders the entries by month
    fun setIndex(){
        for (i in 0 until mObject?.size!!) {

            mObject!![i].monthIndex= MonthSorter().getIndex(mObject!![i].monthsName)
        }
        if (mObject?.size!! > 1) {
            // sortBy is stable, so months with equal indices keep their input order.
            mObject!!.sortBy { it.monthIndex }

        }
    }

    /**
     * Converts a stored month index back to a display name through a new MonthSorter on each call.
     */
    private fun getMonthName(monthNumber: Int): String {
        return MonthSorter().getMonthName(monthNumber)
    }


}
