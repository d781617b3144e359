/*
 * Turns a loaded TodayDashboardModel into the ordered list of ChartModel cards for the today
 * dashboard. parsedata wraps the chart data and cards in a ParseModel to get the multi-cell
 * series, and uses private helpers to flatten payable, receivable, product and stock lists into
 * TableModel rows. It then turns the taxes into a TreeNode tree. Each card is appended to the
 * shared mChartList in a fixed order, with its title, a layout-type ordinal and a tooltip message.
 * The count field is shared by every recursive tax call on this instance and is never reset.
 */
package app.sellador.`in`.dashboard.todaydashboard.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.dashboard.todaydashboard.models.FastStockMovement
import app.sellador.`in`.dashboard.todaydashboard.models.NonMovingStock
import app.sellador.`in`.dashboard.todaydashboard.models.PayableGridData
import app.sellador.`in`.dashboard.todaydashboard.models.ReceivableGridData
import app.sellador.`in`.dashboard.todaydashboard.models.SlowStockMovement
import app.sellador.`in`.dashboard.todaydashboard.models.Taxe
import app.sellador.`in`.dashboard.todaydashboard.models.TodayDashboardModel
import app.sellador.`in`.dashboard.todaydashboard.models.TopPurchase
import app.sellador.`in`.dashboard.todaydashboard.models.TopSale
import app.sellador.`in`.dashboard.todaydashboard.parsing.ParseModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.nestedview.NChilderenModel
import app.sellador.`in`.tooltips.ToolTipMessages
import app.sellador.`in`.utils.Logger

import com.unnamed.b.atv.model.TreeNode

class TodayDashboardParsing(context: Context, model: TodayDashboardModel) {
    /**
     * Results accumulate here across calls, and the list is never cleared, so running parsedata
     * twice on one instance appends a second full set of cards.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    var mObject: TodayDashboardModel? = model
    var mContext: Context? = context
    /**
     * Running total of tax nodes visited by parseTaxeData, used only for log output.
     */
    var count: Int = 0
    /**
     * Requires mObject and its model to be non-null, otherwise the !! accesses throw
     * NullPointerException. Returns the same list instance held in mChartList, so the caller and
     * this object share it.
     */
    fun parsedata():ArrayList<ChartModel>{
        var mAllParse = ParseModel(mObject!!.model!!.allChartData, mObject!!.model!!.cards)
        /*-----------------cash and bank card------------------------*/
        var series = mAllParse.prepareCaseAndBank()
        // The card type is passed as an enum ordinal, so reordering CardDashboardType changes
        // which layout every stored card gets.
        mChartList!!.add(ChartModel(series,0, "CASH AND BANK",CardDashboardType.multiCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_CashAndBank.ordinal).message))
        /*
        *Preparing the data for Cash Flow chart
        * */
        var cashflowseries = mAllParse.prepareCashFlowCard()
        mChartList!!.add(ChartModel(cashflowseries,0,"CASH FLOW",CardDashboardType.multiCell.ordinal,ToolTipMessages(
            ToolTipMessageType.TD_CashFlow.ordinal).message))

        /*
        *Preparing the data for preparePayableAndReceivables chart
        * */
        var arapseries = mAllParse.preparePayableAndReceivables()
        mChartList!!.add(ChartModel(arapseries,0,"PAYABLES AND RECEIVABLES",CardDashboardType.multiCell.ordinal,ToolTipMessages(
            ToolTipMessageType.TD_ARAP.ordinal).message))
        /*
        *Preparing the data for top 5 payables and receivables
        * */
        val top5Payables = parseTop5Payables(mObject!!.model!!.payableGridData)
        // List-only cards carry TableModel rows rather than chart series; their order in
        // mChartList is the order the dashboard receives them.
        mChartList!!.add(ChartModel(top5Payables,0,"TOP 5 PAYABLES",CardDashboardType.ListOnlyCell.ordinal,ToolTipMessages(
            ToolTipMessageType.TD_Top5AP.ordinal).message))
        val top5Receivables = parseTop5Receivables(mObject!!.model!!.receivableGridData)
        mChartList!!.add(ChartModel(top5Receivables,0,"TOP 5 RECEIVABLES",CardDashboardType.ListOnlyCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_Top5AR.ordinal).message))

        /*
        *Preparing the data for prepareIncomeExpense chart
        * */
        var incomeexpenseseries = mAllParse.prepareIncomeExpense()
        mChartList!!.add(ChartModel(incomeexpenseseries,0,"INCOME AND EXPENSE",CardDashboardType.multiCell.ordinal,ToolTipMessages(ToolTipMessageType.TD_IncomeExpense.ordinal).message))
        var salesPurchaseSeries = mAllParse.prepareSalesPurchase()
        /*
        *Preparing the data for Sales Purchase chart
        * */
        mChartList!!.add(ChartModel(salesPurchaseSeries,0,"SALES AND PURCHASE",CardDashboardType.multiCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_SalesPurchase.ordinal).message))
        /*
        * Preparing the data for parseSalesByProduct
        * */
        val salesByProduct = parseSalesByProduct(mObject!!.model!!.topSales)
        mChartList!!.add(ChartModel(salesByProduct,0,"TOP 5 SALES BY PRODUCT",CardDashboardType.ListOnlyCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_Top5Sales.ordinal).message))
        /*
        *
        * Preparing the data for parsePurchaseByProduct
        * */
        val purchase = parsePurchaseByProduct(mObject!!.model!!.topPurchase)
        mChartList!!.add(ChartModel(purchase,0,"TOP 5 PURCHASE BY PRODUCT",CardDashboardType.ListOnlyCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_Top5Purchase.ordinal).message))
        /*
     *
     * Preparing the data for parseFastMoving
     * */
        val fastMoving = parseFastMoving(mObject!!.model!!.fastStockMovement)
        mChartList!!.add(ChartModel(fastMoving,0,"TOP 3 FAST MOVING",CardDashboardType.ListOnlyCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_TopFastMoving.ordinal).message))
        /*
        *
        * Preparing the data for parseSlowMoving
        * */
        val slowMovings = parseSlowMoving(mObject!!.model!!.slowStockMovement)
        mChartList!!.add(ChartModel(slowMovings,0,"TOP 3 SLOW MOVING",CardDashboardType.ListOnlyCell.ordinal,
            ToolTipMessages(ToolTipMessageType.TD_TopSlowMoving.ordinal).message))
        /*
        *
        * Preparing the data for parseNonMoving
        * */
        val parseNonMoving = parseNonMoving(mObject!!.model!!.nonMovingStock)
        mChartList!!.add(ChartModel(parseNonMoving,0,"TOP 3 NON-MOVING",CardDashboardType.ListOnlyCell.ordinal,ToolTipMessages(
            ToolTipMessageType.TD_TOPNONMOVING.ordinal).message))
        /*
        *
        * Preparing the data for DutiesAndTaxes
        * */
        val dutiesTaxes = parseTaxeData(mObject!!.model!!.taxes as ArrayList<Taxe>,null)
        mChartList!!.add(ChartModel(dutiesTaxes,0,"DUTIES AND TAXES",CardDashboardType.NestedList.ordinal,ToolTipMessages(
            ToolTipMessageType.TD_DutiesAndTaxes.ordinal).message))
        return mChartList!!
    }

   /**
    * Builds one row per stock item, with the value text as "parent | closingValue"; for example,
    * parent "Stores" and closingValue 1200 give "Stores | 1200". An empty input gives an empty
    * table.
    */
   private fun parseNonMoving(mObject: List<NonMovingStock>):ArrayList<TableModel>{
       val table = ArrayList<TableModel>()
       for( j in 0 until mObject.size){
           table.add(TableModel(mObject.get(j).name,mObject.get(j).parent+" | "+mObject.get(j).closingValue))
       }
       return table
   }
    private fun parseTop5Payables(mObject: List<PayableGridData>):ArrayList<TableModel>{
        val table = ArrayList<TableModel>()
        for( j in 0 until mObject.size){
            // Each balance is converted to Float and formatted with a rupee prefix by
            // IndianLargeValueFormatter. This row uses the five-argument TableModel constructor,
            // unlike the stock tables.
            table.add(TableModel(mObject[j].name,
                IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject[j].closingBalance.toFloat()),0,1,0))
        }
        return table
    }
    private fun parseTop5Receivables(mObject: List<ReceivableGridData>):ArrayList<TableModel>{
        val table = ArrayList<TableModel>()
        for( j in 0 until mObject.size){
            // Mirrors parseTop5Payables, taking the receivable name and closing balance.
            table.add(TableModel(mObject.get(j).name, IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject.get(j).closingBalance.toFloat()),0,1,0))
        }
        return table
    }
    private fun parseSalesByProduct(mObject: List<TopSale>):ArrayList<TableModel>{
        val table = ArrayList<TableModel>()
        for( j in 0 until mObject.size){
            // The value text joins three parts with " | ": quantity, formatted sales amount, and
            // the involvement percentage followed by "% Involvement". For example, qty "10" and a
            // percentage of 25 give "10 | <amount> | 25% Involvement".
            table.add(TableModel(mObject.get(j).itemName,mObject.get(j).qty+" | "+IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject.get(j).salesAmount.toFloat())+" | "+mObject.get(j).involvementPercentage+"% Involvement"))
        }
        return table
    }
    private fun parsePurchaseByProduct(mObject: List<TopPurchase>):ArrayList<TableModel>{
        val table = ArrayList<TableModel>()
        for( j in 0 until mObject.size){
            // Same layout as the sales rows, but uses purchaseAmount for the middle part.
            table.add(TableModel(mObject.get(j).itemName, mObject.get(j).qty+" | "+IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject.get(j).purchaseAmount.toFloat())+" | "+mObject.get(j).involvementPercentage+"% Involvement"))
        }
        return table
    }
    private fun parseFastMoving(mObject: List<FastStockMovement>):ArrayList<TableModel>{
        val table = ArrayList<TableModel>()
        for( j in 0 until mObject.size){
            // Uses the same "parent | closingValue" text as the non-moving and slow-moving tables.
            table.add(TableModel(mObject.get(j).name,mObject.get(j).parent+" | "+mObject.get(j).closingValue))
        }
        return table
    }
    private fun parseSlowMoving(mObject: List<SlowStockMovement>):ArrayList<TableModel>{
        val table = ArrayList<TableModel>()
        for( j in 0 until mObject.size){
            table.add(TableModel(mObject.get(j).name,mObject.get(j).parent+" | "+mObject.get(j).closingValue))
        }
        return table
    }
    /**
     * Builds the tax tree depth-first. It picks the taxes whose parentId equals the given parent's
     * childId, recurses into each one to build its subtree, then wraps that taxe in a TreeNode.
     * The parent links must form a tree, because a cycle would recurse until the stack overflows.
     * The full list is filtered again at every node, so the work grows with node count times list
     * size.
     */
    fun parseTaxeData(
        model: ArrayList<Taxe>,
        mObject: Taxe?
    ): ArrayList<TreeNode> {
        //generate a group
        val child = ArrayList<TreeNode>()
        // For the root call mObject is null, so childId is null and only taxes with a null
        // parentId are selected.
        val childId = mObject?.childId
        val childs = model
            .filter { it.parentId == childId }
        //loop it
        for (i in childs) {
            // Because count is a field, it keeps growing across calls rather than restarting for
            // each tree.
            count = count+1
            Logger.logV("Count is :::${count}")
            //create a child
            val personChild = parseTaxeData(model, i)

            // The description reads "Receivables:<amount>| Payables:<amount>", with both amounts
            // rupee-formatted from Float values.
            val desData = "Receivables:${IndianLargeValueFormatter("\u20b9").getFormattedValue(i.receivables.toFloat())}| " +
                    "Payables:${IndianLargeValueFormatter("\u20b9").getFormattedValue(i.payables.toFloat())}"
            val group = TreeNode(NChilderenModel(i.taxName, desData,false))
            group.addChildren(personChild)

            //add it to the root
            child.add(group)
        }
        // Logs how many direct children were produced at this level, not the size of the whole
        // subtree.
        Logger.logV("Size is:::${child.size}")
        return child
    }

}
