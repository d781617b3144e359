/*
 * Turns a stock-analysis response into an ordered list of five dashboard cards: a stock-value
 * card, a bad-stock card, charts by category and by group, then a product list. The two value
 * cards format rupee totals. The two charts take their data from the category and group parsers.
 * The product rows come from parseStockItem. parseData appends to the list made in the constructor
 * and returns that list, so each call adds five more entries to it.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.fragments

import android.content.Context
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockAnalysisModel
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockCategory
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockGroup
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockItem
import app.sellador.`in`.reports.inventory.stockAnalysis.parsing.StockByProductGroupsParsing
import app.sellador.`in`.reports.inventory.stockAnalysis.parsing.StockCategoryParsing

class StockAnalysisParsing(
    context: Context,
    model: StockAnalysisModel
) {

    /**
     * Both fields are nullable but are set from non-null constructor arguments; the !! reads below
     * depend on nothing setting them to null.
     */
    var mObject: StockAnalysisModel? = model
    var mContext: Context? = context
    var mChartList: ArrayList<ChartModel>? = ArrayList()
    fun parseData(): ArrayList<ChartModel> {
        // The formatter takes a Float, so each Double total is narrowed first, which keeps only
        // about seven significant digits.
        mChartList!!.add(
            ChartModel(
                IndianLargeValueFormatter("₹").getFormattedValue(
                    mObject!!.model.StockValue.toFloat()
                ), 0, "STOCK VALUE", CardDashboardType.SimpleCardCell.ordinal, ""
            )
        )
        mChartList!!.add(
            ChartModel(
                IndianLargeValueFormatter("₹").getFormattedValue(
                    mObject!!.model.BadStockValue.toFloat()
                ), 0, "BAD STOCK INVESTMENT", CardDashboardType.SimpleCardCell.ordinal, ""
            )
        )
        // The cast requires the deserialized list to really be an ArrayList; any other List
        // implementation throws ClassCastException here.
        mChartList!!.add(
            ChartModel(
                StockCategoryParsing(mObject!!.model.stockCategory as ArrayList<StockCategory>).parseData(),
                ChartType.HORIZONTALCHART.ordinal,
                "STOCK BY PRODUCT CATEGORY",
                CardDashboardType.ChartOnlyCell.ordinal,
                ""
            )
        )
        mChartList!!.add(
            ChartModel(
                StockByProductGroupsParsing(mObject!!.model.stockGroup as ArrayList<StockGroup>).parseData(),
                ChartType.HORIZONTALCHART.ordinal,
                "STOCK BY PRODUCT GROUPs", CardDashboardType.ChartOnlyCell.ordinal, ""
            )
        )
        // parseStockItem maps every item it is given, so the number of rows equals the size of
        // StockItem; no limit is applied in this method.
        mChartList!!.add(
            ChartModel(
                parseStockItem(mObject!!.model.StockItem),
                0,
                "TOP 10 PRODUCT DETAILS",
                CardDashboardType.ListOnlyCell.ordinal,
                ""
            )
        )
        // This returns the same list instance that is stored in mChartList, not a copy.
        return mChartList!!
    }

    /**
     * Makes one TableModel per item and keeps the input order; an empty list gives an empty table.
     * The title is NAME. The subtitle joins quantity and formatted amount with "|": stock "5"
     * gives "Stock Quantity: 5|Stock Value: " followed by the formatter's output. The ID and the
     * constants 1 and 0 are passed through unchanged.
     */
    private fun parseStockItem(mObject: List<StockItem>): ArrayList<TableModel> {
        var tableList = ArrayList<TableModel>()
        for (i in 0 until mObject.size) {
            tableList.add(
                TableModel(
                    mObject[i].NAME,
                    "Stock Quantity: " + mObject[i].stock + "|Stock Value: " + IndianLargeValueFormatter(
                        "₹"
                    ).getFormattedValue(
                        mObject[i].amount.toFloat()
                    ), mObject[i].ID, 1, 0
                )
            )
        }
        return tableList
    }
}
