/*
 * Builds a two-year comparison bar chart from ExpenseGroup records. parseData takes the first Year
 * entry and splits the stored records into a previous-year subset and a current-year subset by
 * exact financeYear match. The previous year sets the first labels. Current-year bars reuse those
 * label positions by group name, so both sets line up on the same x for the same group. Records
 * whose financeYear matches neither year are dropped.
 */
package app.sellador.`in`.reports.finance.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseGroup
import app.sellador.`in`.reports.finance.ExpenseReport.models.Year

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class ExpenseGroupParsing {
    var mObject: ArrayList<ExpenseGroup>? = null

    constructor(list: ArrayList<ExpenseGroup>) : super() {
        this.mObject = list

    }

    /**
     * Only list.get(0) is used, and an empty list throws IndexOutOfBoundsException before any
     * filtering starts.
     */
    fun parseData(list: ArrayList<Year>): BarChartValuesModel {
        var entriesYear1 = ArrayList<BarEntry>()
        var entriesYear2 = ArrayList<BarEntry>()
        var labels = ArrayList<String>()
        var dataSets = ArrayList<IBarDataSet>()

        var filteredExpenseGroupPreviousYear = ArrayList<ExpenseGroup>()
        // Both filters keep the stored order of the records, and that order becomes the bar order
        // for the previous year.
        for(i in mObject!!){
            if(i.financeYear == list.get(0).previousYear)
                filteredExpenseGroupPreviousYear!!.add(i)
        }

        var filteredExpenseGroupCurrentYear = ArrayList<ExpenseGroup>()
        for(i in mObject!!){
            if(i.financeYear == list.get(0).currentYear)
                filteredExpenseGroupCurrentYear!!.add(i)
        }
        if (mObject!!.size > 0) {
            if(filteredExpenseGroupPreviousYear.isNotEmpty()) {
                // Previous-year bars take their position in the filtered subset as x, with one
                // label each. If a group name repeats, the label repeats, and indexOf below
                // matches only its first occurrence.
                for (i in 0..filteredExpenseGroupPreviousYear!!.size - 1) {
                    entriesYear1.add(
                        BarEntry(
                            i.toFloat(),
                            filteredExpenseGroupPreviousYear!!.get(i).amount.toFloat()
                        )
                    )
                    labels.add(filteredExpenseGroupPreviousYear!!.get(i).groups)
                }
                // Each data set is titled with its year string, so the legend tells the years
                // apart.
                var d_set_preivous = BarDataSet(entriesYear1, list!!.get(0).previousYear)
                d_set_preivous.color = Color.parseColor("#ef9a9a")
                dataSets.add(d_set_preivous)
            }

            // Current-year bars take the x index of their group's label. A group with no
            // previous-year label gets a new label appended after the existing ones.
            if(filteredExpenseGroupCurrentYear.isNotEmpty()) {
                for (i in 0..filteredExpenseGroupCurrentYear!!.size - 1) {
                    // Example: previous-year labels are [Rent, Travel] and current-year groups are
                    // Travel then Salary. Travel gets x = 1. Salary is not found, so labels become
                    // [Rent, Travel, Salary] and Salary gets x = 2.
                    var x = labels.indexOf(filteredExpenseGroupCurrentYear!!.get(i).groups)
                    if (x < 0) {
                        labels.add(filteredExpenseGroupCurrentYear!!.get(i).groups)
                        x = labels.size - 1
                    }
                    entriesYear2.add(
                        BarEntry(
                            x.toFloat(),
                            filteredExpenseGroupCurrentYear!!.get(i).amount.toFloat()
                        )
                    )
                }
                // Entries are added in record order, not label order, so this sort puts them in
                // ascending x order, which the chart library's x lookups depend on.
                entriesYear2.sortBy { it.x }
                var d_set_current = BarDataSet(entriesYear2, list!!.get(0).currentYear)
                d_set_current.color = Color.parseColor("#D10000")
                dataSets.add(d_set_current)
            }
        }

        return BarChartValuesModel(dataSets, labels, 20)
    }

}
