/*
 * Builds filled, curved two-line chart data for gross profit margin by month. On construction, the
 * given object is cast to a GrossNetProfitMargin list. setIndex then writes a month index into
 * each entry from its month name and sorts the list by that index. Because of this, parsedata
 * reads entries in month order. parsedata plots current-year and previous-year margins at x equal
 * to position. It labels the axis with the month name that MonthSorter returns for each stored
 * index.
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

class GrossProfitMarginParsing (val list:Any){

    var mGrossNetProfitMargin: ArrayList<GrossNetProfitMargin>? = null


    init {

        mGrossNetProfitMargin=list as ArrayList<GrossNetProfitMargin>
        // setIndex must run before parsedata, because it sets every monthIndex and reorders the
        // caller's list in place through sortBy.
        setIndex()
    }

    fun parsedata(years:Any): LineChartValuesModel {
        var valuesPY: ArrayList<BarEntry> = ArrayList()
        var valuesCY: ArrayList<BarEntry> = ArrayList()
        val valueSet1 = ArrayList<ILineDataSet>()
        var xAxis: ArrayList<String> = ArrayList()
        var list:ArrayList<Year> = years as ArrayList<Year>
        // An empty list leaves both outputs empty, and the years list is never read.
        if (mGrossNetProfitMargin!!.size>0) {
            for (i in 0 until mGrossNetProfitMargin!!.size) {
                valuesCY.add(BarEntry(i.toFloat(), mGrossNetProfitMargin!![i].CYGrossProfitMargin.toFloat()))
                valuesPY.add(BarEntry(i.toFloat(), mGrossNetProfitMargin!![i].PYGrossProfitMargin.toFloat()))
                // The label is rebuilt from monthIndex after sorting, so the point at x = i and
                // label i always come from the same entry.
                xAxis.add(MonthSorter().getMonthName(mGrossNetProfitMargin!![i].monthIndex))
            }
            val lineCY = LineDataSet(valuesCY, list[0].currentYear)
            lineCY.color = Color.parseColor("#2390be")
            lineCY.setCircleColor(Color.parseColor("#2390be"))
            lineCY.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            lineCY.lineWidth = 2f
            lineCY.setDrawFilled(true);
            lineCY.setFillColor(Color.parseColor("#7BBCD8"));


            val linePY = LineDataSet(valuesPY, list[0].previousYear)
            linePY.color = Color.parseColor("#f7cf63")
            linePY.setCircleColor(Color.parseColor("#f7cf63"))
            linePY.setMode(LineDataSet.Mode.CUBIC_BEZIER)
            linePY.lineWidth = 2f
            linePY.lineWidth = 2f
            linePY.setDrawFilled(true);
            linePY.setFillColor(Color.parseColor("#FAE2A1"));

            // The previous year is added first, so it is index 0 of the returned datasets and the
            // current year is index 1.
            valueSet1.add(linePY)
            valueSet1.add(lineCY)

        }
        return LineChartValuesModel(valueSet1,xAxis)
    }

    // Resolves each entry's month index from its month name, then orders entries by it
    fun setIndex(){
        for (i in 0 until mGrossNetProfitMargin!!.size){
            mGrossNetProfitMargin!![i].monthIndex=MonthSorter().getIndex(mGrossNetProfitMargin!![i].monthsName)
        }
// Sorting is skipped for zero or one entry, since order cannot change there.
if (mGrossNetProfitMargin!!.size>1){
    mGrossNetProfitMargin!!.sortBy { it.monthIndex }
}
    }
}
