/*
 * Turns a PurchaseByPeriodModel into the ordered list of dashboard cards for the
 * purchase-by-period report: yearly, quarterly, monthly and weekly charts, then a vendor table.
 * Each period list is handed to its own parser, and all of these parsers except the yearly one
 * also receive the model's years list. The cards accumulate in mChartList, which the constructor
 * creates and parseData appends to and returns.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.CustomerWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.MonthWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.PurchaseByPeriodModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.QuarterWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.WeekWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.Year
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.YearWise
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing.MonthlyPurchaseParsing
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing.QuarterlyPurchaseParsing
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing.WeeklyPurchaseParsing
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.parsing.YearPurchaseParsing

class PurchaseByPeriodParsing{

    var mObject: PurchaseByPeriodModel? = null
    /**
     * Created empty in the constructor and never cleared, so each parseData call appends five more
     * cards to the same list.
     */
    var mChartList: ArrayList<ChartModel>? = null
    var mContext: Context? =null

    constructor(context: Context, model: PurchaseByPeriodModel){
        this.mChartList = ArrayList()
        this.mObject = model
        this.mContext = context
    }

    fun parseData(): ArrayList<ChartModel>{

        // Each `as ArrayList` cast throws ClassCastException if the model holds some other List
        // type; element types are not checked here.
        mChartList!!.add(ChartModel(YearPurchaseParsing(mObject!!.model.yearWise as ArrayList<YearWise>).parseData(),
        ChartType.BARCHART.ordinal,"YEARLY PURCHASE", CardDashboardType.ChartOnlyCell.ordinal, ""))

        mChartList!!.add(ChartModel(QuarterlyPurchaseParsing(mObject!!.model.quarterWise as ArrayList<QuarterWise>).parseData
            (mObject!!.model.years as ArrayList<Year>),
            ChartType.HORIZONTALCHART.ordinal,"QUARTERLY PURCHASE", CardDashboardType.ChartOnlyCell.ordinal, ""))

        mChartList!!.add(ChartModel(MonthlyPurchaseParsing(mObject!!.model.monthWise as ArrayList<MonthWise>).parseData
            (mObject!!.model.years as ArrayList<Year>),
            ChartType.BARCHART.ordinal,"MONTHLY PURCHASE", CardDashboardType.ChartOnlyCell.ordinal, ""))

        mChartList!!.add(ChartModel(WeeklyPurchaseParsing(mObject!!.model.weekWise as ArrayList<WeekWise>).parsedata
            (mObject!!.model.years as ArrayList<Year>),
            ChartType.LINECHART.ordinal,"WEEKLY PURCHASE", CardDashboardType.ChartOnlyCell.ordinal, ""))

        // The vendor card is a ListOnlyCell with chart type 0 and TableModel rows instead of chart
        // entries.
        mChartList!!.add(ChartModel(parseCustomerWise(mObject!!.model.customerWise), 0 , "TOP 10 VENDOR PURCHASE CONTRIBUTION",
            CardDashboardType.ListOnlyCell.ordinal, ""))



        return mChartList!!
    }

    /**
     * Builds one TableModel per vendor in input order, labelled by customer, with a value of
     * "Sales: " followed by the ₹-formatted purchase. An empty list gives an empty table.
     */
    private fun parseCustomerWise(mObject: List<CustomerWise>): ArrayList<TableModel> {

        val tableList: ArrayList<TableModel> = ArrayList()

        for (i in 0 until mObject.size){
            // The purchase is narrowed to Float before formatting, so values above about 16.7
            // million can lose their last digits.
            tableList.add(TableModel(mObject.get(i).customer, "Sales: " + IndianLargeValueFormatter("₹")
                .getFormattedValue(mObject.get(i).purchase.toFloat())))

        }



        return tableList
    }

}
