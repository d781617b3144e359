/*
 * Builds a stacked bar chart that compares the quarterly expenses of two finance years. parseData
 * splits the records by the year strings in the first Year entry. Each year's amounts go into one
 * stacked BarEntry, with one segment per record in list order, and the segments are labelled with
 * the previous year's quarter names. The data set and the two year keys are returned in a
 * BarChartValuesModel.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.QuarterlyExpense
import app.sellador.`in`.reports.finance.ExpenseReport.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class QuarterlyExpenseParsing(list: java.util.ArrayList<QuarterlyExpense>) {

    var mObject: java.util.ArrayList<QuarterlyExpense>? = list

    fun parseData(mYear: java.util.ArrayList<Year>): BarChartValuesModel {
        val yaxis=java.util.ArrayList<BarEntry>()
        val xaxis=java.util.ArrayList<String>()
        val finalStackArray=java.util.ArrayList<String>()
        val keyaxis=java.util.ArrayList<String>()
        val set= java.util.ArrayList<IBarDataSet>()


        val previousList = mObject!!.filter { it.financeYear==mYear[0].previousYear }
        val cLatestYearList=mObject!!.filter { it.financeYear==mYear[0].currentYear }

        // Each array has one slot per record of its year, so a year with four quarterly records
        // gives a four-segment bar. The arrays start at zero, so the += below just stores each
        // amount.
        val previousStack=FloatArray(previousList.size)
        val cLatestStack=FloatArray(cLatestYearList.size)

        keyaxis.add(mYear[0].previousYear)
        keyaxis.add(mYear[0].currentYear)


        // The whole chart, including the current-year bar, is built only when the previous year
        // has records. Otherwise set stays empty while keyaxis still holds both years.
        if (previousList.isNotEmpty()){

            for (i in previousList.indices) {

                previousStack[i] += previousList[i].amount.toFloat()

                // Segment labels come only from previous-year records, in list order, so
                // current-year segments share them by position.
                finalStackArray.add(previousList[i].quarters)

            }


            for (i in cLatestYearList.indices) {

                cLatestStack[i] += cLatestYearList[i].amount.toFloat()

            }


            // One stacked bar per year, one stack segment per quarter
            yaxis.add(BarEntry(0f, previousStack))
            yaxis.add(BarEntry(1f, cLatestStack))


            var colorlist = ArrayList<Int>()

            // These four colours are applied to the stack segments by position.
            colorlist.add(Color.parseColor("#930a0a"))
            colorlist.add(Color.parseColor("#dc0d0e"))
            colorlist.add(Color.parseColor("#f33334"))
            colorlist.add(Color.parseColor("#f99494"))


            val previousdataSet = BarDataSet(yaxis, "")
            previousdataSet.colors=colorlist
            previousdataSet.stackLabels = finalStackArray.toTypedArray()

            set.add(previousdataSet)

        }


        return  BarChartValuesModel(set, keyaxis, 14)
    }

}
