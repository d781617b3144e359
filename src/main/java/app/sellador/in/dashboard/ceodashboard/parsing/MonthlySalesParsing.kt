/*
 * Builds bar chart data from monthly sales records, one current and one previous figure per month.
 * The constructor indexes each record by month name and sorts the list, and parsedata then walks
 * that sorted list to make entries, labels and two coloured data sets named from the first Year.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.dashboard.ceodashboard.models.MonthlySale
import app.sellador.`in`.dashboard.ceodashboard.models.Year
import app.sellador.`in`.enums.MonthsIndex
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.data.BarEntry

class MonthlySalesParsing(val list:Any) {
    
    /**
     * The field is public and mutable. A list assigned later is not indexed or sorted unless
     * setIndex is called again, and the cast shares the caller's list instead of copying it.
     */
    var mMonthlyPurchase : ArrayList<MonthlySale> = list as ArrayList<MonthlySale>
    init {
        setIndex()
    }

    fun parsedata(years:Any) : BarChartValuesModel {
        val valCurrentMonth = ArrayList<BarEntry>()
        val valPreviousMonth = ArrayList<BarEntry>()
        val xAxixmonthsNames = ArrayList<String>()
        val sets = java.util.ArrayList<IBarDataSet>()
        val listYear = years as ArrayList<Year>
        if(mMonthlyPurchase.size > 0) {
            // Entries and labels share the loop position, so the bar at x = 2 always carries the
            // third sorted record's label.
            for(i in 0 until mMonthlyPurchase.size){
                valCurrentMonth.add(BarEntry(i.toFloat(),mMonthlyPurchase[i].currentMonthSales.toFloat()))
                valPreviousMonth.add(BarEntry(i.toFloat(),mMonthlyPurchase[i].previousMonthSales.toFloat()))
                xAxixmonthsNames.add(MonthSorter().getMonthName(mMonthlyPurchase[i].monthIndex))
            }

            // years must be non-empty whenever there are records, because element 0 is read
            // without a check.
            val setCurrentmonth = BarDataSet(valCurrentMonth,listYear[0].currentYear)
            setCurrentmonth.color = Color.parseColor("#8fdbf9")

            val setPreviousMonth = BarDataSet(valPreviousMonth,listYear[0].previousYear)
            setPreviousMonth.color = Color.parseColor("#0fa1d0")

            // The order of the two sets is fixed here: previous, then current.
            sets.add(setPreviousMonth)
            sets.add(setCurrentmonth)
        }
        return BarChartValuesModel(sets,xAxixmonthsNames)
    }

    fun setIndex(){
        for (i in 0 until mMonthlyPurchase.size){
            mMonthlyPurchase[i].monthIndex = MonthSorter().getIndex(mMonthlyPurchase[i].monthsName)
        }

        // A list of zero or one record is already in order, so sorting is skipped.
        if(mMonthlyPurchase.size > 1)
            mMonthlyPurchase.sortBy { it.monthIndex }
    }



    fun getIndex(value:String): Int{
        // Unrecognised or differently cased names, such as "Sept", resolve to December's ordinal.
        return when (value) {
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
            "December" -> return MonthsIndex.December.ordinal
            else -> MonthsIndex.December.ordinal
        }
    }

}
