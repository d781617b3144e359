/*
 * Turns a list of net profit margin records into a line chart model that compares the current and
 * previous year month by month. Construction casts the list and then calls setIndex from init, so
 * the records are already in month-index order when parsedata runs. parsedata then makes one pass
 * over the records, adding a point to each year's line and a month label to the axis.
 */
package app.sellador.`in`.dashboard.cfodashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.cfodashboard.models.GrossNetProfitMargin
import app.sellador.`in`.dashboard.cfodashboard.models.Year
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class NetProfitMarginParsing(val list: Any) {

    /**
     * The cast keeps the caller's own list object, so the sort in setIndex reorders the caller's
     * list too. A value that is not an ArrayList throws ClassCastException during construction.
     */
    var mGrossNetProfitMargin:ArrayList<GrossNetProfitMargin>? = list as ArrayList<GrossNetProfitMargin>

    init {
        setIndex()
    }

    fun parsedata(years: Any): LineChartValuesModel {
        val valueSet1 = ArrayList<BarEntry>()
        val valueSet2 = ArrayList<BarEntry>()

        val xAxis = ArrayList<String>()
        var dataSets: ArrayList<ILineDataSet> = ArrayList<ILineDataSet>()

        val list: ArrayList<Year> = years as ArrayList<Year>


        if (mGrossNetProfitMargin!!.size > 0) {

            // The x value is the record's position after sorting, not its month index. For
            // example, records with indices 5 and 2 plot at x 0 and 1, in the order 2 then 5.
            for (i in 0 until mGrossNetProfitMargin!!.size) {

                val barEntry1 = BarEntry(i.toFloat(), mGrossNetProfitMargin!![i].cYNettProfitMargin.toFloat())
                valueSet1.add(barEntry1)
                val barEntry2 = BarEntry(i.toFloat(), mGrossNetProfitMargin!![i].pYNettProfitMargin.toFloat())
                valueSet2.add(barEntry2)
                xAxis.add(MonthSorter().getMonthName(mGrossNetProfitMargin!![i].monthIndex))

            }

            // Only the first Year record supplies the legend labels. When margin records exist, an
            // empty years list throws at this line.
            val barDataSet1 = LineDataSet(valueSet1, list[0].currentYear)
            barDataSet1.color = Color.parseColor("#2390be")
            barDataSet1.setCircleColor(Color.parseColor("#2390be"))
            barDataSet1.mode = LineDataSet.Mode.CUBIC_BEZIER
            barDataSet1.lineWidth = 2f

            val barDataSet2 = LineDataSet(valueSet2, list[0].previousYear)
            barDataSet2.color = Color.parseColor("#f7cf63")
            barDataSet2.setCircleColor(Color.parseColor("#f7cf63"))
            barDataSet2.mode = LineDataSet.Mode.CUBIC_BEZIER
            barDataSet2.lineWidth = 2f

            // The previous-year line is added before the current-year line, so it comes first in
            // the model's list.
            dataSets.add(barDataSet2)
            dataSets.add(barDataSet1)
        }

        return LineChartValuesModel(dataSets, xAxis)
    }



    // Derives each entry's month index from its month name and sorts the entries by it
    fun setIndex(){
        for (i in 0 until mGrossNetProfitMargin!!.size){
            mGrossNetProfitMargin!![i].monthIndex = MonthSorter().getIndex(mGrossNetProfitMargin!![i].monthsName)
        }
        // With no records, the loop does nothing and sortBy leaves the list empty.
        mGrossNetProfitMargin!!.sortBy { it.monthIndex}
    }

}
