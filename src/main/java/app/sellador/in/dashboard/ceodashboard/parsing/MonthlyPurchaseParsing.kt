/*
 * Turns a list of monthly purchase records into bar chart data that sets each month's current
 * figure beside its previous one. Construction gives every record a month index and sorts the list
 * by it, so parsedata later emits entries and labels in that order. parsedata also needs the year
 * list to name the two data sets.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.dashboard.ceodashboard.models.MonthlyPurchase
import app.sellador.`in`.dashboard.ceodashboard.models.Year
import app.sellador.`in`.enums.MonthsIndex
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.data.BarEntry

class MonthlyPurchaseParsing(val list:Any){

    /**
     * The cast makes no copy, so setIndex updates and reorders the caller's own list.
     */
    private var mMonthlyPurchase : ArrayList<MonthlyPurchase> = list as ArrayList<MonthlyPurchase>
    init {
        // Runs before any parsedata call, so month indexes and order are ready when chart data is
        // built.
        setIndex()
    }

    fun parsedata(years:Any): BarChartValuesModel {
        val valCurrentMonth = ArrayList<BarEntry>()
        val valPreviousMonth = ArrayList<BarEntry>()
        val xAxixmonthsNames = ArrayList<String>()
        val sets = ArrayList<IBarDataSet>()
        val listYear = years as ArrayList<Year>
        if(mMonthlyPurchase.size > 0) {
            for(i in 0 until mMonthlyPurchase.size){
                // The x position is the loop position i, not monthIndex: sorted records for March
                // and May land at 0 and 1 with no gap, and the label at the same position names
                // each month.
                valCurrentMonth.add(BarEntry(i.toFloat(),mMonthlyPurchase[i].currentMonthPurchase.toFloat()))
                valPreviousMonth.add(BarEntry(i.toFloat(),mMonthlyPurchase[i].previousMonthPurchase.toFloat()))
                xAxixmonthsNames.add(MonthSorter().getMonthName(mMonthlyPurchase[i].monthIndex))
            }
            
            // Only the first Year is read. When records exist, years must hold at least one
            // element, and its currentYear and previousYear become the set labels.
            val setCurrentmonth = BarDataSet(valCurrentMonth,listYear[0].currentYear)
            setCurrentmonth.color = Color.parseColor("#fed154")
            
            val setPreviousMonth = BarDataSet(valPreviousMonth,listYear[0].previousYear)
            setPreviousMonth.color = Color.parseColor("#feb25e")
            
            // The previous-year set is added first, so it comes before the current-year set in the
            // list.
            sets.add(setPreviousMonth)
            sets.add(setCurrentmonth)
        }
        // With no records, both lists in the model are empty.
        return BarChartValuesModel(sets,xAxixmonthsNames)
    }


    fun setIndex(){
        for (i in 0 until mMonthlyPurchase.size){
            mMonthlyPurchase[i].monthIndex = MonthSorter().getIndex(mMonthlyPurchase[i].monthsName)
        }
        if(mMonthlyPurchase.size > 1)
            // sortBy is stable, so records with equal indexes keep their incoming order.
            mMonthlyPurchase.sortBy { it.monthIndex }
    }

    fun getIndex(value:String): Int{
        // The match is exact and case-sensitive: "March" gives March's ordinal, while "march" or
        // any unknown text falls to December's ordinal.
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
