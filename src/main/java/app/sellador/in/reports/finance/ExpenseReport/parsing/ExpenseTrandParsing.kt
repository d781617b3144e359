/*
 * Turns a list of monthly expense records into two line-chart series that compare a previous and a
 * current finance year. parsedata splits the records by the year strings in the first Year entry.
 * setIndex gives each record a month index through MonthSorter and sorts by it. The sorted lists
 * then become Entry points and x-axis month labels, returned together in a LineChartValuesModel.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.parsing

import android.graphics.Color
import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseMonthly
import app.sellador.`in`.reports.finance.ExpenseReport.models.Year
import app.sellador.`in`.utils.Logger
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ExpenseTrandParsing(val list: Any) {

    /**
     * The constructor argument is cast without a check, so an input that is not an ArrayList fails
     * here at construction, while the element type is only checked once records are read.
     */
    var mObject: ArrayList<ExpenseMonthly>?= list as ArrayList<ExpenseMonthly>

    /**
     * Only years[0] is read, so an empty years list throws. A series is left out when its year has
     * no records, and with no records at all the model holds no data sets and no labels.
     */
    fun parsedata(years: ArrayList<Year>): LineChartValuesModel {

        val mPreviousListHelper=ArrayList<Entry>()
        val mCurrentList=ArrayList<Entry>()
        val xaxis=ArrayList<String>()
        val set= ArrayList<ILineDataSet>()


        val mPreviousList=mObject!!.filter { it.financeYear==years[0].previousYear } as ArrayList<ExpenseMonthly>
        // setIndex sorts the filtered list in place and writes monthIndex into the record objects
        // themselves, which mObject also holds.
        val mList1=setIndex(mPreviousList)

        val cList=mObject!!.filter { it.financeYear==years[0].currentYear} as ArrayList<ExpenseMonthly>
        val mList2=setIndex(cList)
        Logger.logV("Size of mPreviousList: ${mList1.size}")
        Logger.logV("Size of mCurrentList: ${mList2.size}")


        if(mObject?.isNotEmpty()!!){
            // The x axis labels are taken from the previous year's months
            if (mList1.isNotEmpty()){
                // The x value is the record's position in the sorted list, not its month index:
                // three records sorted to positions 0, 1, 2 get x 0, 1, 2 whatever their months.
                for (i in mList1.indices){
                    mPreviousListHelper.add(BarEntry(i.toFloat(), mList1[i].amount.toFloat()))
                    xaxis.add(getMonthName(mList1[i].monthIndex))
                }

                val s= LineDataSet(mPreviousListHelper, years[0].previousYear)
                s.setColor(Color.parseColor("#DC0D0E"))
                s.setCircleColor(Color.parseColor("#DC0D0E"));
                s.mode = LineDataSet.Mode.CUBIC_BEZIER;
                s.lineWidth=2f
                set.add(s)
            }
            if (mList2.isNotEmpty()){
                // Current-year points use the same positions, so they sit under the previous
                // year's labels by order and match month for month only when both years hold the
                // same months.
                for (i in mList2.indices){
                    mCurrentList.add(BarEntry(i.toFloat(), mList2[i].amount.toFloat()))
                }

                val mDataSet= LineDataSet(mCurrentList, years[0].currentYear)
                mDataSet.setColor(Color.parseColor("#EF9A9A"))
                mDataSet.setCircleColor(Color.parseColor("#EF9A9A"));
                mDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER;
                mDataSet.lineWidth=2f
                set.add(mDataSet)
            }
        }



        return LineChartValuesModel(set, xaxis)
    }


    /**
     * Returns the same list it was given, after changing both the records and their order.
     */
    fun setIndex(list: ArrayList<ExpenseMonthly>):ArrayList<ExpenseMonthly>{
        for (i in list.indices){
            list[i].monthIndex=MonthSorter().getIndex(list[i].monthsName)
        }
        if (list.size>1) list.sortBy{it.monthIndex}
        return list
    }

    private fun getMonthName(index: Int): String {
        return MonthSorter().getMonthName(index)
    }
}
