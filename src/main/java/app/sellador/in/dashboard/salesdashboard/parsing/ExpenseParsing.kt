/*
 * Turns monthly expense records into a single filled, curved line for the current year. On
 * construction the list is cast, and the init block gives each record a month index and sorts the
 * list by it. parsedata then walks the sorted list, so points and month labels come out in month
 * order.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.Expense
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ExpenseParsing (val list: Any) {
    var mExpense: ArrayList<Expense>? = list as ArrayList<Expense>

    fun parsedata(years: Any): LineChartValuesModel {
        val yVals1 = ArrayList<BarEntry>()
        val xVals = ArrayList<String>()
        val dataSet = ArrayList<ILineDataSet>()
        val dates = years as ArrayList<Year>
        if(mExpense!!.size>0){
            for (i in 0..mExpense!!.size - 1) {
                yVals1.add(BarEntry(i.toFloat(), mExpense!![i].cYExpense.toFloat()))
                xVals.add(getMonthName(mExpense!![i].monthIndex))
            }
            val set1 = LineDataSet(yVals1, dates[0].currentYear)
            set1.color = Color.parseColor("#FF596D")
            set1.circleColor = Color.parseColor("#FA4B5F")
            set1.mode = LineDataSet.Mode.CUBIC_BEZIER
            set1.lineWidth = 2f
            set1.setDrawFilled(true)
            set1.fillColor = Color.parseColor("#FEC7CE")
            dataSet.add(set1)
        }
        return LineChartValuesModel(dataSet,xVals)
    }
    /**
     * This block must stay below the property declaration. Initializers run in declaration order,
     * so mExpense is already set when setIndex reads it.
     */
    init{
        setIndex()
    }
    // Assigns each entry its month index and orders the entries by month
    fun setIndex(){
        for( i in 0..mExpense!!.size-1){mExpense!![i].monthIndex= MonthSorter().getIndex(mExpense!![i].monthsName)}
        if(mExpense!!.size>1) {
            // This sorts the caller's own list in place, because the cast does not copy it. sortBy
            // is stable, so records with the same month keep their input order.
            mExpense!!.sortBy { it.monthIndex }
        }
    }
    private fun getMonthName(value: Int): String {
        return MonthSorter().getMonthName(value)
    }

}
