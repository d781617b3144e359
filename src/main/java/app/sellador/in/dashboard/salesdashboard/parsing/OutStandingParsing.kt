/*
 * Builds one filled, smoothed line chart of current-year outstanding amounts by month. The
 * constructor casts the input list and calls setIndex at once, which gives each entry a month
 * index from MonthSorter and sorts the list by that index. parsedata then walks the sorted list,
 * places each amount at its list position, and rebuilds each x-axis label from the stored month
 * index.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.Outstanding
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class OutStandingParsing(val list: Any) {
    var mObject: ArrayList<Outstanding>? = null
    init {
        mObject = list as ArrayList<Outstanding>
        // This must run before parsedata, because points are placed by list position, and the list
        // must already be in month order for the x axis to read chronologically.
        setIndex()
    }

    fun parsedata(years: Any) : LineChartValuesModel{
        val entries= ArrayList<BarEntry>()
        val xaxis=ArrayList<String>()
        val sets=ArrayList<ILineDataSet>()
        val years=years as ArrayList<Year>
        // Empty input returns a model with no line set and no labels. Otherwise years[0] must
        // exist to provide the legend label.
        if (mObject?.size!!>0){

            for (i in 0 until mObject?.size!!) {
                // BarEntry serves as a plain point here, and LineDataSet accepts it because it
                // extends the library's Entry. The x value is the sorted position, not the month
                // index.
                entries.add(BarEntry(i.toFloat() , mObject!![i].cYOutstanding.toFloat()
                ))
                xaxis.add(getMonthName(mObject!![i].monthIndex))

            }
            var barDataSet1 = LineDataSet(entries as List<BarEntry>?, years[0].currentYear)
            barDataSet1.color = Color.parseColor("#F5BCA3")
            barDataSet1.setCircleColor(Color.parseColor("#FA4B5F"));
            barDataSet1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
            barDataSet1.setLineWidth(2.0f);
            barDataSet1.setDrawFilled(true);
            barDataSet1.setFillColor(Color.parseColor("#FAE0D4"));
            sets.add(barDataSet1)
        }



        return LineChartValuesModel(sets,xaxis)

    }

    // Assigns each entry its month index and orders the entries by month
    fun setIndex(){
        for (i in 0 until mObject?.size!!) {

            mObject!![i].monthIndex= MonthSorter().getIndex(mObject!![i].monthsName)
        }
        if (mObject?.size!! > 1) {
            // sortBy is stable, so entries with the same month index keep their incoming order.
            // The size check only skips the call for zero or one entry.
            mObject!!.sortBy { it.monthIndex }

        }
    }



    private fun getMonthName(monthNumber: Int): String {
        return MonthSorter().getMonthName(monthNumber)
    }

}
