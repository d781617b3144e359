/*
 * Turns quarterly expense rows into a stacked two-bar chart that compares the previous and current
 * finance year. parseData splits the constructor's list by matching financeYear against the names
 * in the first Year entry. It then builds one stacked BarEntry per year, where each segment is one
 * row's amount in list order. Stack labels and a fixed color list go onto a single BarDataSet.
 * That data set is returned with both year names in a BarChartValuesModel.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.parsing

import android.graphics.Color
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.QuarterlyExpense
import app.sellador.`in`.reports.finance.ExpenseReport.models.Year
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class ExpenseQuarterlyParsing(list: java.util.ArrayList<QuarterlyExpense>) {
    var mObject: java.util.ArrayList<QuarterlyExpense>? = list

    fun parseData(mYear: java.util.ArrayList<Year>): BarChartValuesModel {
        var dataSets = ArrayList<IBarDataSet>()
        var chartDatas = ArrayList<BarEntry>()
        var entries = ArrayList<BarEntry>()
        var labels = ArrayList<String>()
        var years = java.util.ArrayList<String>()

        // mYear must hold at least one element, because only index 0 is read.
        var previousYearList = mObject!!.filter {
            it.financeYear == mYear[0].previousYear
        }

        var currentYearList = mObject!!.filter {
            it.financeYear == mYear[0].currentYear
        }

        // Each array is sized to its year's row count, so every row gets its own stack segment,
        // and += onto the zeroed slot just stores the amount.
        var chartData1 =
            FloatArray(previousYearList.size)
        var chartData2 =
            FloatArray(currentYearList.size)

        years.add(mYear[0].previousYear)
        years.add(mYear[0].currentYear)



        // A dataset is built when either year has rows. The two year names are always returned.
        if (previousYearList.isNotEmpty() || currentYearList.isNotEmpty()) {
            for (i in previousYearList.indices) {

                chartData1[i] += previousYearList[i].amount.toFloat()
                // Stack labels come from previous-year rows when there are any, so both bars share
                // the previous year's quarter order.
                labels.add(previousYearList[i].quarters)
            }

            for (i in currentYearList.indices) {
                chartData2[i] += currentYearList[i].amount.toFloat()
                if (previousYearList.isEmpty()) {
                    labels.add(currentYearList[i].quarters)
                }
            }
            // The previous year is drawn at x=0 and the current year at x=1; for example, previous
            // rows Q1=100 and Q2=50 give BarEntry(0, [100, 50]), while a year with no rows gets an
            // empty stack.
            entries.add(BarEntry(0f, chartData1))
            entries.add(BarEntry(1f, chartData2))

            var colors = ArrayList<Int>()

            // Stack segments take colors by position, so the first quarter gets the darker shade
            // and later quarters share the lighter one.
            colors.add(Color.parseColor(("#930a0a")))
            colors.add(Color.parseColor(("#dc0d0e")))
            colors.add(Color.parseColor(("#dc0d0e")))
            colors.add(Color.parseColor(("#dc0d0e")))

            val dataset = BarDataSet(entries, "")
            dataset.colors = colors
            var lab = labels.toTypedArray()
            dataset.stackLabels = lab
            dataSets.add(dataset)
        }


        return BarChartValuesModel(dataSets, years, 14)
    }
}
