/*
 * Turns a sales-by-period model into the ordered list of dashboard cards. parseData gives each
 * period list in the wrapped model to its own parser: yearly, quarterly, monthly, then weekly. It
 * wraps each result in a ChartModel with a chart-type ordinal, a title and a cell-type ordinal,
 * then adds a customer table built in this class. The quarter, month and week parsers also get the
 * shared years list. All cards collect in mChartList.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.fragments

import android.content.Context

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.sales.salesByPeriod.models.CustomerWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.MonthWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.QuarterWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.SalesByPeriodModel
import app.sellador.`in`.reports.sales.salesByPeriod.models.WeekWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.Year
import app.sellador.`in`.reports.sales.salesByPeriod.models.YearWise
import app.sellador.`in`.reports.sales.salesByPeriod.parsing.MonthlySalesParsing
import app.sellador.`in`.reports.sales.salesByPeriod.parsing.QuarterlySalesParsing
import app.sellador.`in`.reports.sales.salesByPeriod.parsing.WeeklySalesParsing
import app.sellador.`in`.reports.sales.salesByPeriod.parsing.YeaSalesParsing

class SalesByPeriodParsing(context: Context, model: SalesByPeriodModel) {

    var mObject: SalesByPeriodModel? = model
    var mContext: Context? = context
    /**
     * Created once per instance; parseData appends to it and returns this same list, so entries
     * from earlier calls stay in it.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    /**
     * Builds five cards in fixed order: yearly bar, quarterly horizontal bar, monthly bar, weekly
     * line, then the customer list.
     */
    fun parseData(): ArrayList<ChartModel>
    {
        val yearlyModel: BarChartValuesModel =
            YeaSalesParsing(mObject!!.model.yearWise as ArrayList<YearWise>).parseData()
        mChartList!!.add(
            ChartModel(
                yearlyModel,
                ChartType.BARCHART.ordinal, "YEARLY SALES",
                CardDashboardType.ChartOnlyCell.ordinal, ""
            )
        )
        val quarterModel: BarChartValuesModel =
            QuarterlySalesParsing(mObject!!.model.quarterWise as ArrayList<QuarterWise>).parseData(
                mObject!!.model.years as ArrayList<Year>
            )
        mChartList!!.add(
            ChartModel(
                quarterModel,
                ChartType.HORIZONTALCHART.ordinal,
                "QUARTERLY SALES",
                CardDashboardType.ChartOnlyCell.ordinal, ""
            )
        )
        val monthlyModel: BarChartValuesModel = MonthlySalesParsing(
            mObject!!.model.monthWise as ArrayList<MonthWise>
        ).parseData(mObject!!.model.years as ArrayList<Year>)
        mChartList!!.add(
            ChartModel(
                monthlyModel,
                ChartType.BARCHART.ordinal,
                "MONTHLY SALES",
                CardDashboardType.ChartOnlyCell.ordinal, ""
            )
        )
        // Unlike the other parsers, this one returns line-chart values, which go into the
        // LINECHART card.
        val weeklyModel: LineChartValuesModel =
            WeeklySalesParsing(mObject!!.model.weekWise as ArrayList<WeekWise>).parsedata(
                mObject!!.model.years as ArrayList<Year>
            )
        mChartList!!.add(
            ChartModel(
                weeklyModel,
                ChartType.LINECHART.ordinal,
                "WEEKLY SALES",
                CardDashboardType.ChartOnlyCell.ordinal, ""
            )
        )
        val mCustomerWise: List<TableModel> =
            parseCustomerWise(mObject!!.model.customerWise)
        // This card passes 0 in the chart-type slot and uses ListOnlyCell, so it holds TableModel
        // rows instead of chart values.
        mChartList!!.add(
            ChartModel(
                mCustomerWise, 0, "TOP 10 CUSTOMER SALES CONTRIBUTION",
                CardDashboardType.ListOnlyCell.ordinal, ""
            )
        )
        return mChartList!!
    }

    /**
     * Maps each customer, in input order, to a row of its name and "Sales: " plus the sales
     * converted to Float and formatted with a rupee prefix. An empty input gives an empty list,
     * and no count limit is applied here.
     */
    private fun parseCustomerWise(mObject: List<CustomerWise>):ArrayList<TableModel> {
        val mTableModel = ArrayList<TableModel>()
        for (i in mObject.indices) {
            mTableModel.add(
                TableModel(
                    mObject[i].customer,
                    "Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(
                        mObject[i].sales.toFloat()
                    )
                )
            )
        }
        return mTableModel
    }

}
