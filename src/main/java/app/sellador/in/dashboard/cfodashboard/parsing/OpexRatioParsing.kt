/*
 * Turns a list of OPEX ratio records into a line chart model that compares the current and
 * previous year for each quarter. The records are not reordered. parsedata plots them in the order
 * given, using each record's list position as x and its quarters text as the axis label, and names
 * the two lines from the first Year record.
 */
package app.sellador.`in`.dashboard.cfodashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.dashboard.cfodashboard.models.OPEX
import app.sellador.`in`.dashboard.cfodashboard.models.Year
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class OpexRatioParsing(val list:Any){
    /**
     * The cast keeps the caller's list object. Anything other than an ArrayList throws
     * ClassCastException during construction.
     */
    var mIncome:ArrayList<OPEX>? = list as ArrayList<OPEX>


    fun parsedata(years: Any): LineChartValuesModel {
        val valueSet1 = ArrayList<BarEntry>()
        val valueSet2 = ArrayList<BarEntry>()

        val xAxis = ArrayList<String>()
        var dataSets: ArrayList<ILineDataSet> = ArrayList<ILineDataSet>()

        val list: ArrayList<Year> = years as ArrayList<Year>


        // With no records, the method returns an empty data-set list and an empty axis, and it
        // never reads the years list.
        if (mIncome!!.size > 0) {

            for (i in 0 until (mIncome!!.size)) {

                val barEntry1 = BarEntry(i.toFloat(), mIncome!![i].cYOPEXRatio.toFloat())
                valueSet1.add(barEntry1) //  cy
                val barEntry2 = BarEntry(i.toFloat(), mIncome!![i].pYOPEXRatio.toFloat())
                valueSet2.add(barEntry2) // py
                xAxis.add(mIncome!![i].quarters)

            }

            // Only the first Year record supplies the legend labels. When records exist, an empty
            // years list throws here.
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



}
