/*
 * Turns a SalesDashboardModel into an ordered list of ChartModel entries, one per dashboard card,
 * each pairing a parsed payload with a chart type ordinal, a title, a cell-layout ordinal and a
 * tooltip message. parsedata is the entry point. It first copies the model's years into mYears,
 * which getPreviousYear later reads, so the value-card helpers depend on that call order.
 * Card-backed entries find their card by name through getIndex and build headline figures in
 * parseRevenue or parseChartWithValue; chart payloads come from the dedicated parsing classes, and
 * list payloads come from the three table helpers. Results accumulate in mChartList, which
 * parsedata does not clear, so a second call on the same instance appends another twelve entries
 * to the same list.
 */
package app.sellador.`in`.dashboard.salesdashboard.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ChartWithValueModel
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.dashboard.salesdashboard.models.Card
import app.sellador.`in`.dashboard.salesdashboard.models.CustomerCont
import app.sellador.`in`.dashboard.salesdashboard.models.ProductBasedAmount
import app.sellador.`in`.dashboard.salesdashboard.models.ProductBasedQuantity
import app.sellador.`in`.dashboard.salesdashboard.models.SalesDashboardModel
import app.sellador.`in`.dashboard.salesdashboard.models.TargetValue
import app.sellador.`in`.dashboard.salesdashboard.models.Year
import app.sellador.`in`.dashboard.salesdashboard.parsing.EmergingProductparsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.ExpenseParsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.IncomeParsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.MonthlySalesParsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.NonPerformingProductparsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.OutStandingParsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.SalesByGeographyparsing
import app.sellador.`in`.dashboard.salesdashboard.parsing.SalesOutstandingparsing
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.tooltips.ToolTipMessages
import app.sellador.`in`.utils.Logger

class SalesDashboardParsing(
    context: Context,
    model: SalesDashboardModel
) {


    /**
     * Stays null until parsedata fills it; getPreviousYear indexes element 0, so it fails on a
     * null or empty list.
     */
    var mYears: ArrayList<Year>? = null

    var mSalesDashboardModel: SalesDashboardModel? = model

    var mContext: Context? = context

    /**
     * Shared accumulator: every add in parsedata goes here, and the same instance is returned to
     * the caller.
     */
    var mChartList: ArrayList<ChartModel>? = arrayListOf()

    /**
     * The order of the twelve adds below is the order of entries in the returned list.
     */
    fun parsedata(): ArrayList<ChartModel> {
        // Must run before any parseChartWithValue call, because that helper reads mYears through
        // getPreviousYear.
        mYears = ArrayList()
        mYears!!.addAll(mSalesDashboardModel!!.model.years)

        // Passes 0 where the other entries pass a ChartType ordinal. If no card is named exactly
        // "Revenue", getIndex yields -1 and cards[-1] inside parseRevenue throws.
        mChartList!!.add(
            ChartModel(
                parseRevenue(
                    getIndex(mSalesDashboardModel!!.model.cards, "Revenue"),
                    mSalesDashboardModel!!.model.cards,
                    mSalesDashboardModel!!.model.years,
                    mSalesDashboardModel!!.model.targetValues
                ), 0,
                "TOTAL SALES (YTD)",
                CardDashboardType.TLCardCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_TOTAL_SALES_YTD.ordinal).message
            )
        )

        // Expense is the only value card that passes true for isInverse; Outstanding and Income
        // pass false. The flag is forwarded unchanged into ValueCardModel.
        mChartList!!.add(
            ChartModel(
                parseChartWithValue(
                    getIndex(mSalesDashboardModel!!.model.cards, "Expense"),
                    mSalesDashboardModel!!.model.cards,
                    ExpenseParsing(mSalesDashboardModel!!.model.expense).parsedata(mSalesDashboardModel!!.model.years),
                    true
                ), ChartType.LINECHART.ordinal,
                "EXPENSE",
                CardDashboardType.ValueWithChartCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_EXPENSE.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                parseChartWithValue(
                    getIndex(mSalesDashboardModel!!.model.cards, "OutStanding"),
                    mSalesDashboardModel!!.model.cards,
                    OutStandingParsing(mSalesDashboardModel!!.model.outstanding).parsedata(
                        mSalesDashboardModel!!.model.years
                    ),
                    false
                ), ChartType.LINECHART.ordinal,
                "ACCOUNT RECEIVABLES",
                CardDashboardType.ValueWithChartCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_AccountsReceivables.ordinal).message
            )
        )

        // The geography and sales-versus-receivables parsers are built without the years list,
        // unlike the other chart parsers here.
        mChartList!!.add(
            ChartModel(
                SalesByGeographyparsing(mSalesDashboardModel!!.model.geographyData).parsedata(),
                ChartType.PIECHART.ordinal,
                "SALES BY GEOGRAPHY",
                CardDashboardType.ChartOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_SALES_BY_GEOGRAPHY.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                EmergingProductparsing(mSalesDashboardModel!!.model.emergingProduct).parsedata(
                    mSalesDashboardModel!!.model.years
                ),
                ChartType.BARCHART.ordinal,
                "TOP 5 EMERGING PRODUCTS",
                CardDashboardType.ChartOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_5_EMERGING_PRODUCTS.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                NonPerformingProductparsing(mSalesDashboardModel!!.model.nonPerformingProduct).parsedata(
                    mSalesDashboardModel!!.model.years
                ),
                ChartType.BARCHART.ordinal,
                "TOP 5 NON-PERFORMING PRODUCTS",
                CardDashboardType.ChartOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_5_NON_PERFORMING_PRODUCTS.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                MonthlySalesParsing(mSalesDashboardModel!!.model.monthlySales).parsedata(
                    mSalesDashboardModel!!.model.years
                ),
                ChartType.LINECHART.ordinal,
                "MONTHLY SALES",
                CardDashboardType.ChartOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_MONTHLY_SALES.ordinal).message
            )
        )

        // List-only cells pass 0 for the chart type and take a list of TableModel rows instead of
        // chart data.
        mChartList!!.add(
            ChartModel(
                parseCustomerData(mSalesDashboardModel!!.model.customerCont),
                0,
                "TOP 10 CONTRIBUTING CUSTOMERS",
                CardDashboardType.ListOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_10_CONTRIBUTING_CUSTOMERS.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                parseChartWithValue(
                    getIndex(mSalesDashboardModel!!.model.cards, "Income"),
                    mSalesDashboardModel!!.model.cards,
                    IncomeParsing(mSalesDashboardModel!!.model.income).parsedata(
                        mSalesDashboardModel!!.model.years
                    ),
                    false
                ), ChartType.LINECHART.ordinal,
                "INCOME",
                CardDashboardType.ValueWithChartCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_INCOME.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                SalesOutstandingparsing(mSalesDashboardModel!!.model.salesOutstanding).parsedata(),
                ChartType.BARCHART.ordinal,
                "SALES VS AR",
                CardDashboardType.ChartOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_SALES_VS_AR.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                parseProductBaseSalesQuantity(mSalesDashboardModel!!.model.productBasedQuantity),
                0,
                "TOP PRODUCT BASED ON SALES QUANTITY",
                CardDashboardType.ListOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_QUANTITY.ordinal).message
            )
        )

        mChartList!!.add(
            ChartModel(
                parseProductBaseSalesAmount(mSalesDashboardModel!!.model.productBasedAmount),
                0,
                "TOP PRODUCT BASED ON SALES AMOUNT",
                CardDashboardType.ListOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_AMOUNT.ordinal).message
            )
        )
        // Returns the field's own list rather than a copy, so caller changes show up in
        // mChartList.
        return mChartList!!
    }


    /**
     * Always reads the first year entry, whatever the card; the list must hold at least one
     * element.
     */
    private fun getPreviousYear(): String {
        return mYears!![0].previousYear
    }

    /**
     * Linear scan with an exact, case-sensitive match; on duplicate names the first match wins,
     * and -1 means absent. For cards named ["Revenue", "Expense"], name "Expense" gives 1. Callers
     * index with the result without checking for -1.
     */
    private fun getIndex(cards: List<Card>, name: String): Int {
        for (i in 0 until cards.size) {
            if (cards[i].cardName == name)
                return i
        }
        return -1
    }

    /**
     * Amounts are passed as plain toString text, unlike the formatted values in
     * parseChartWithValue. The previous-year label comes from the years parameter, not from
     * mYears.
     */
    private fun parseRevenue(
        index: Int,
        cards: List<Card>,
        years: List<Year>,
        targetValues: List<TargetValue>
    ): RevenueModel {
        // Logs the resolved card index, which shows -1 when the "Revenue" card is missing.
        Logger.logV("Index: " + index)
        // When targetValues has fewer than three entries the target reads "0.0". Otherwise the
        // third entry is used.
        return RevenueModel(
            cards[index].cYAmount.toString(),
            cards[index].pYTDAmount.toString(),
            "(PYTD: " + years[0].previousYear + ")",
            if (targetValues.size < 3) "0.0" else targetValues[2].value
        )
    }

    /**
     * parsedata is typed Any and passed through untouched into ChartWithValueModel. The growth
     * magnitude and its sign are split: the text shows the absolute value, and the boolean carries
     * the sign. Example: growth -12.5 gives "12.5%" with the flag true; growth 4.0 gives "4.0%"
     * with the flag false.
     */
    private fun parseChartWithValue(
        index: Int,
        cards: List<Card>,
        parsedata: Any,
        isInverse: Boolean
    ): ChartWithValueModel {
        // The list always holds exactly one ValueCardModel, built from the card at index.
        var list = arrayListOf<ValueCardModel>()
        list.add(
            ValueCardModel(
                IndianLargeValueFormatter("₹").getFormattedValue(cards[index].cYAmount.toFloat()),
                "",
                convertIntoPositive(cards[index].growth) + "%",
                IndianLargeValueFormatter("₹").getFormattedValue(cards[index].pYTDAmount.toFloat()) + "\n(PYTD: " + getPreviousYear() + ")",
                (isGrowthNegative(cards[index].growth.toFloat())),
                isInverse
            )
        )
        return ChartWithValueModel(list, parsedata)
    }

    /**
     * Flips only strictly negative values, so -3.2 becomes "3.2" and 0.0 stays "0.0". The result
     * is Double.toString text with no rounding.
     */
    private fun convertIntoPositive(growth: Double): String {
        if (growth < 0)
            return (growth * -1).toString()
        return growth.toString()
    }

    /**
     * One row per customer in input order; an empty input gives an empty table. Amounts are
     * converted to Float and formatted with a rupee prefix.
     */
    private fun parseCustomerData(mObject: List<CustomerCont>): ArrayList<TableModel> {
        var list = arrayListOf<TableModel>()
        (0 until mObject.size).forEach {

            list.add(
                TableModel(
                    mObject[it].customer,
                    "Total Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(
                        mObject[it].amount.toFloat()
                    )
                )
            )
        }


        return list

    }

    /**
     * Same row shape as parseCustomerData but keyed by item name and sales amount, keeping input
     * order.
     */
    private fun parseProductBaseSalesAmount(mObject: List<ProductBasedAmount>): ArrayList<TableModel> {
        var list = arrayListOf<TableModel>()
        (0 until mObject.size).forEach {
            list.add(
                TableModel(
                    mObject[it].itemName,
                    "Total Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(
                        mObject[it].salesAmount.toFloat()
                    )
                )
            )
        }
        return list

    }

    /**
     * The quantity is concatenated as-is after "QTY: " and does not pass through the currency
     * formatter.
     */
    private fun parseProductBaseSalesQuantity(mObject: List<ProductBasedQuantity>): ArrayList<TableModel> {
        var list = arrayListOf<TableModel>()
        (0 until mObject.size).forEach {
            list.add(
                TableModel(
                    mObject[it].itemName,
                    "QTY: " + mObject[it].qty
                )
            )
        }
        return list

    }

    /**
     * Zero counts as negative here, so a card with 0.0 growth is flagged the same way as one with
     * -1.0.
     */
    private fun isGrowthNegative(value: Float): Boolean {
        return value <= 0
    }

    /**
     * True only when value is strictly below target; equal values give false.
     */
    private fun isTargetNegative(value: Float, target: Float): Boolean {
        return value < target
    }

}
