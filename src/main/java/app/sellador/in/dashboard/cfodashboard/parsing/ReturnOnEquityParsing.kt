/*
 * Turns a list of return on equity records into a bar chart model with one previous-year and one
 * current-year bar set, one bar per quarter. The list is cast once in init. parsedata plots the
 * records in the order given, using each record's list position as x and its quarters text as the
 * label, and names both sets from the first Year record.
 */
package app.sellador.`in`.dashboard.cfodashboard.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.dashboard.cfodashboard.models.ReturnOnEquity
import app.sellador.`in`.dashboard.cfodashboard.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class ReturnOnEquityParsing(val list: Any) {
    lateinit var mReturnOnEquity:ArrayList<ReturnOnEquity>

    init {
        // Anything other than an ArrayList throws ClassCastException here, during construction.
        mReturnOnEquity = list as ArrayList<ReturnOnEquity>
    }

    fun parsedata(years: Any): BarChartValuesModel {
        val valueSet1 = ArrayList<BarEntry>()
        val valueSet2 = ArrayList<BarEntry>()

        val xAxis = ArrayList<String>()
        var dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()

        val list: ArrayList<Year> = years as ArrayList<Year>


        // An empty record list yields empty sets and an empty axis, and the years list is never
        // read.
        if (mReturnOnEquity.size > 0) {

            // In this class valueSet1 holds previous-year values and valueSet2 holds current-year
            // values, which matches the labels assigned below.
            for (i in 0..mReturnOnEquity.size - 1) {

                val barEntry1 = BarEntry(i.toFloat(), mReturnOnEquity[i].pYReturnOnEquity.toFloat())
                valueSet1.add(barEntry1) //  py
                val barEntry2 = BarEntry(i.toFloat(), mReturnOnEquity[i].cYReturnOnEquity.toFloat())
                valueSet2.add(barEntry2) // cy
                xAxis.add(mReturnOnEquity[i].quarters)

            }

            val barDataSet1 = BarDataSet(valueSet1, list[0].previousYear)
            barDataSet1.color = Color.parseColor("#b82e2e")

            val barDataSet2 = BarDataSet(valueSet2, list[0].currentYear)
            barDataSet2.color = Color.parseColor("#feb25e")



            dataSets.add(barDataSet1)
            dataSets.add(barDataSet2)
        }
        return BarChartValuesModel(dataSets,xAxis)
    }

}
