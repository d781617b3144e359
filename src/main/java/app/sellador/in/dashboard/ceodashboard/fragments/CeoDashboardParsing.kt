/*
 * Turns a CeoDashboardModel into the ordered list of ChartModel cells that the CEO dashboard
 * shows. parsedata is the only entry point. It copies the years, then builds fourteen cells in a
 * fixed order, and each cell pairs a data object with a chart type ordinal, a title, a cell type
 * ordinal and a tooltip message. Card-based cells find a Card by its exact name with getIndex,
 * then format its current, previous-year and growth figures. Chart data for income, expense,
 * receivables, payables, funds and monthly sales or purchase comes from separate parsing classes,
 * and bank accounts become a TreeNode tree. The helpers read mYears through getPreviousYear, so
 * parsedata must set it before building any card.
 */
package app.sellador.`in`.dashboard.ceodashboard.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ChartWithValueModel
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.dashboard.ceodashboard.models.BankAccount
import app.sellador.`in`.dashboard.ceodashboard.models.Card
import app.sellador.`in`.dashboard.ceodashboard.models.CeoDashboardModel
import app.sellador.`in`.dashboard.ceodashboard.models.StockSummary
import app.sellador.`in`.dashboard.ceodashboard.models.TargetValue
import app.sellador.`in`.dashboard.ceodashboard.models.TopCustomer
import app.sellador.`in`.dashboard.ceodashboard.models.TopSupplier
import app.sellador.`in`.dashboard.ceodashboard.models.Year
import app.sellador.`in`.dashboard.ceodashboard.parsing.AccountPayables
import app.sellador.`in`.dashboard.ceodashboard.parsing.AccountReceivables
import app.sellador.`in`.dashboard.ceodashboard.parsing.AvailableFundsarsing
import app.sellador.`in`.dashboard.ceodashboard.parsing.ExpenseParsing
import app.sellador.`in`.dashboard.ceodashboard.parsing.IncomeParsing
import app.sellador.`in`.dashboard.ceodashboard.parsing.MonthlyPurchaseParsing
import app.sellador.`in`.dashboard.ceodashboard.parsing.MonthlySalesParsing
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.nestedview.NChilderenModel
import app.sellador.`in`.tooltips.ToolTipMessages
import app.sellador.`in`.utils.Logger

import com.unnamed.b.atv.model.TreeNode

/**
 * One instance wraps one dashboard model. parsedata appends to mChartList and returns that same
 * list object, so a caller holding the result sees any later appends.
 */
class CeoDashboardParsing(context: Context, model: CeoDashboardModel) {

    var mContext: Context? = context
    var mCeoDashboardModel: CeoDashboardModel? = model
    /**
     * This output list is created once and never cleared here, so each parsedata call appends
     * fourteen more cells to it.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    /**
     * Stays null until parsedata finds a non-empty years list; getPreviousYear reads it.
     */
    var mYears: ArrayList<Year>? = null
    /**
     * Builds the cells in this order: total sales, the two ratios, profit and loss, income,
     * expense, receivables, payables, bank accounts, available funds, monthly sales, top
     * customers, monthly purchase, top suppliers and stock summary. Every model access uses !!, so
     * the model must be non-null.
     */
    fun parsedata(): ArrayList<ChartModel> {
        // Runs first because getPreviousYear, used by the profit and chart cards, reads mYears.
        // With an empty years list mYears stays null, and the PYTD labels render as (PYTD: null),
        // since Kotlin string templates print null as that text.
        if (mCeoDashboardModel!!.model.years.isNotEmpty()) {
            mYears = ArrayList<Year>()
            mYears?.addAll(mCeoDashboardModel!!.model.years)
            Logger.logV("Size of Years: ${mYears!!.size}")
        }
        // The Revenue card must be present, because parseRevenue passes this index straight to
        // cards.get, and -1 makes that call throw IndexOutOfBoundsException.
        var revenueIndex = getIndex(mCeoDashboardModel!!.model!!.cards, "Revenue")
        var data = parseRevenue(
            revenueIndex,
            mCeoDashboardModel!!.model.cards,
            mCeoDashboardModel!!.model.years,
            mCeoDashboardModel!!.model.targetValues
        )
        // The second ChartModel argument is a ChartType ordinal. Cells that have no chart pass 0.
        mChartList!!.add(
            ChartModel(
                data,
                0,
                "TOTAL SALES (YTD)",
                CardDashboardType.TLCardCell.ordinal,
                ToolTipMessages(ToolTipMessageType.TOTAL_SALES_YTD.ordinal).message
            )
        )

        /*Card View*/
        val model1 = parseValueCard(
            mCeoDashboardModel!!.model.cards,
            mCeoDashboardModel!!.model.targetValues
        )
        mChartList!!.add(
            ChartModel(
                model1,
                0,
                "CURRENT & QUICK RATIO",
                CardDashboardType.ValuesOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.CURRENT_QUICK_RATIO.ordinal).message
            )
        )

        /*Card View*/
        val model2 = parseProfitLossCard(
            mCeoDashboardModel!!.model.cards,
            mCeoDashboardModel!!.model.targetValues
        )
        mChartList!!.add(
            ChartModel(
                model2,
                0,
                "PROFIT & LOSS",
                CardDashboardType.ValuesOnlyCell.ordinal,
                ToolTipMessages(ToolTipMessageType.PROFIT_LOSS.ordinal).message
            )
        )

        /*Income Chart*/
        val incomeindex = getIndex(mCeoDashboardModel!!.model.cards, "Income")
        // IncomeParsing builds the chart data, and parseChartWithValue stores it unchanged as the
        // Any data field. The value figures come from the Income card.
        val incomeParsing = IncomeParsing(mCeoDashboardModel!!.model.income)
        val incomeCharData = incomeParsing.parsedata(mCeoDashboardModel!!.model.years)
        val Incomemodel =
            parseChartWithValue(incomeindex, mCeoDashboardModel!!.model.cards, incomeCharData, false)
        mChartList!!.add(
            ChartModel(
                Incomemodel,
                ChartType.LINECHART.ordinal,
                "INCOME",
                CardDashboardType.ValueWithChartCell.ordinal,
                ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message
            )
        )

        /*Expense Chart*/
        val expenseindex = getIndex(mCeoDashboardModel!!.model.cards, "Expense")
        val expenseParsing = ExpenseParsing(mCeoDashboardModel!!.model.expense)
        val expenseCharData = expenseParsing.parsedata(mCeoDashboardModel!!.model.years)
        // isInverse is true here and for payables, and false for income and receivables.
        // parseChartWithValue only forwards it to ValueCardModel.
        val expensemodel =
            parseChartWithValue(expenseindex, mCeoDashboardModel!!.model.cards, expenseCharData, true)
        mChartList!!.add(
            ChartModel(
                expensemodel,
                ChartType.LINECHART.ordinal,
                "EXPENSE",
                CardDashboardType.ValueWithChartCell.ordinal,
                ToolTipMessages(ToolTipMessageType.EXPENSE.ordinal).message
            )
        )


        /*Receivable*/
        val arIndex = getIndex(mCeoDashboardModel!!.model.cards, "AccountsReceivables")
        // The receivable and payable parsers take no years argument, unlike the income and expense
        // parsers.
        val arParsing = AccountReceivables(mCeoDashboardModel!!.model.aRChartData)
        val arFunds = arParsing.parsedata()
        val arCharModel = parseChartWithValue(arIndex, mCeoDashboardModel!!.model.cards, arFunds, false)
        mChartList!!.add(
            ChartModel(
                arCharModel,
                ChartType.PIECHART.ordinal,
                "ACCOUNT RECEIVABLES",
                CardDashboardType.ValueWithChartCell.ordinal, ToolTipMessages(ToolTipMessageType.AccountsReceivables.ordinal).message
            )
        )

        /*Payables*/
        val apIndex = getIndex(mCeoDashboardModel!!.model.cards, "AccountsPayables")
        val apParsing = AccountPayables(mCeoDashboardModel!!.model.aPChartData)
        val apFunds = apParsing.parsedata()
        val apCharModel = parseChartWithValue(apIndex, mCeoDashboardModel!!.model.cards, apFunds, true)
        mChartList!!.add(
            ChartModel(
                apCharModel,
                ChartType.PIECHART.ordinal,
                "ACCOUNT PAYABLES",
                CardDashboardType.ValueWithChartCell.ordinal, ToolTipMessages(ToolTipMessageType.AccountsPayables.ordinal).message
            )
        )
        //nestedView
        val bankAccountlist = mCeoDashboardModel!!.model.bankAccounts as ArrayList<BankAccount>
        // parseBank
        val treeNodes = findChildrenRootBankAccounts(bankAccountlist, null)
        // The bank list was cast to ArrayList above, so the model must hold an ArrayList at
        // runtime. Passing null starts the tree at accounts with no parent, and the root nodes
        // become the cell data.
        mChartList!!.add(
            ChartModel(
                treeNodes,
                0,
                "Bank Accounts",
                CardDashboardType.NestedList.ordinal, ToolTipMessages(ToolTipMessageType.BankAccounts.ordinal).message
            )
        )
        /*funds*/
        val avaialbeFundarsing = AvailableFundsarsing(mCeoDashboardModel!!.model.availableFunds)
        // Of the chart-only cells, available funds is the only one whose parser takes no years.
        var funds = avaialbeFundarsing.parsedata()
        mChartList!!.add(
            ChartModel(
                funds, ChartType.HORIZONTALCHART.ordinal,
                "AVAILABLE FUNDS",
                CardDashboardType.ChartOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.AVAILABLE_FUNDS.ordinal).message
            )
        )

        val montyklySaleParsing = MonthlySalesParsing(mCeoDashboardModel!!.model.monthlySales)
        var montlyFunds = montyklySaleParsing.parsedata(mCeoDashboardModel!!.model.years)
        mChartList!!.add(
            ChartModel(
                montlyFunds, ChartType.BARCHART.ordinal,
                "MONTHLY SALES",
                CardDashboardType.ChartOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.MONTHLY_SALES.ordinal).message
            )
        )

        // Top customers, top suppliers and stock summary all become TableModel rows made of a name
        // and a formatted label.
        val topCustomer = parseTopCustomer(mCeoDashboardModel!!.model.topCustomers)
        mChartList!!.add(
            ChartModel(
                topCustomer,
                0,
                "TOP CUSTOMERS",
                CardDashboardType.ListOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.TOP_CUSTOMERS.ordinal).message
            )
        )

        // monthly purchase
        val montyklyPurchaseParsing = MonthlyPurchaseParsing(mCeoDashboardModel!!.model.monthlyPurchase)
        var montlyPunchasefunds = montyklyPurchaseParsing.parsedata(mCeoDashboardModel!!.model.years)
        mChartList!!.add(
            ChartModel(
                montlyPunchasefunds, ChartType.BARCHART.ordinal,
                "MONTHLY PURCHASE",
                CardDashboardType.ChartOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.MONTHLY_PURCHASE.ordinal).message
            )
        )

        val topsuppliers = parseSupplier(mCeoDashboardModel!!.model.topSuppliers)
        mChartList!!.add(
            ChartModel(
                topsuppliers,
                0,
                "TOP SUPPLIERS",
                CardDashboardType.ListOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.TOP_SUPPLIERS.ordinal).message
            )
        )

        val stockcreated = parseStocksummary(mCeoDashboardModel!!.model.stockSummary)
        mChartList!!.add(
            ChartModel(
                stockcreated,
                0,
                "STOCK SUMMARY",
                CardDashboardType.ListOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.STOCK_SUMMARY.ordinal).message
            )
        )

        // Returns the field itself, not a copy.
        return mChartList!!
    }


    /**
     * Returns the previousYear of the first year. It is null when parsedata found no years or has
     * not run yet.
     */
    private fun getPreviousYear(): String? {
        return mYears?.firstOrNull()?.previousYear
    }

    /**
     * A linear scan that returns the index of the first card whose cardName equals name exactly,
     * case included, or -1 when none does. Example: for cards named Revenue and Income, the name
     * Income gives 1 and the name income gives -1.
     */
    private fun getIndex(cards: List<Card>, name: String): Int {
        for (i in 0..cards.size - 1) {
            if (cards.get(i).cardName.equals(name))
                return i
        }
        return -1;
    }

    /**
     * targetValues is read by position: index 0 is the current-ratio target and index 1 the
     * quick-ratio target. A non-empty list must therefore hold at least two entries, and both the
     * CurrentRatio and QuickRatio cards must exist.
     */
    private fun parseValueCard(
        cards: List<Card>,
        targetValues: List<TargetValue>
    ): ValueOnlyCardModel {
        val arraylist = ArrayList<ValueCardModel>()
        val CRindex = getIndex(cards, "CurrentRatio")
        // Example: a cYAmount that prints as 1.5 with a target of "2" gives 1.5:1, a target of
        // 2:1, the text Target:2 or higher, and isNegative true because 1.5 < 2.
        val CRYAmount = cards.get(CRindex).cYAmount.toString() + ":1"
        // With no targets, the target shows a bare 0 with no :1 suffix and the comparison uses
        // 0.0, so a ratio is flagged only when it is below zero.
        val CRtargetValue =
            if (targetValues.isEmpty()) "0" else targetValues[0].value + ":1"
        val CRTValueText =
            "Target:" + (if (targetValues.isEmpty()) "0" else targetValues[0].value + " or higher")
        val CRisNegative =
            isTargetNegative(
                cards.get(CRindex).cYAmount.toFloat(),
                if (targetValues.isEmpty()) "0.0".toFloat() else targetValues[0].value.toFloat()
            )

        val currentRatio = ValueCardModel(
            CRYAmount, "Current Ratio", CRtargetValue, CRTValueText, CRisNegative, false)

        val QRindex = getIndex(cards, "QuickRatio")
        val QRYAmount = cards.get(QRindex).cYAmount.toString() + ":1"
        val QRtargetValue =
            if (targetValues.isEmpty()) "0" else targetValues[1].value + ":1"
        val QRTValueText =
            "Target:" + (if (targetValues.isEmpty()) "0" else targetValues[1].value + " or higher")
        val QRisNegative =
            isTargetNegative(
                cards.get(QRindex).cYAmount.toFloat(),
                if (targetValues.isEmpty()) "0.0".toFloat() else targetValues[1].value.toFloat()
            )

        val quickRatio = ValueCardModel(
            QRYAmount, "Quick Ratio", QRtargetValue, QRTValueText, QRisNegative, false)

        arraylist.add(currentRatio)
        arraylist.add(quickRatio)
        return ValueOnlyCardModel(arraylist)
    }

    /**
     * Only the presence of Grossprofit is checked. When it is missing, both cards show a formatted
     * zero with 0% growth and isNegative false. When it is present, Netprofit must also exist,
     * because its index goes straight to cards.get.
     */
    private fun parseProfitLossCard(
        cards: List<Card>,
        targetValues: List<TargetValue>
    ): ValueOnlyCardModel {
        val arraylist = ArrayList<ValueCardModel>()
        val datamodel: ValueCardModel
        val GrossProfitindex = getIndex(cards, "Grossprofit")
        val NetProfitindex = getIndex(cards, "Netprofit")
        if(GrossProfitindex == -1)
        {
             // getPreviousYear is still called on this zero path, so the PYTD label depends on
             // mYears just as the filled cards do.
             datamodel = ValueCardModel(
                leftValue = IndianLargeValueFormatter("₹").getFormattedValue(0f),
                title = "Gross profit",
                rightvalue = "0%",
                message = IndianLargeValueFormatter("₹").getFormattedValue(0f) +
                        "\n(PYTD: ${getPreviousYear()})",
                isNegative = false, false
            )

             val datamodel1 = ValueCardModel(
                leftValue = IndianLargeValueFormatter("₹").getFormattedValue(0f),
                title = "Net profit",
                rightvalue = "0%",
                message = IndianLargeValueFormatter("₹").getFormattedValue(0f) +
                        "\n(PYTD: ${getPreviousYear()})",
                isNegative = false, false
            )


            arraylist.add(datamodel)
            arraylist.add(datamodel1)
        }else {
            // Growth is shown as its absolute value with a % sign, and the sign moves into
            // isNegative. Example: growth -12.5 gives a rightvalue of 12.5% and isNegative true.
            // Growth 0 gives 0.0% and isNegative true as well, since isGrowthNegative counts zero
            // as negative.
            datamodel = ValueCardModel(
                leftValue = IndianLargeValueFormatter("₹").getFormattedValue(
                    cards.get(
                        getIndex(cards, "Grossprofit")
                    ).cYAmount.toFloat()
                ),
                title = "Gross profit",
                rightvalue = "" + convertIntoPositive(
                    cards.get(getIndex(cards, "Grossprofit")).growth
                ) + "%",
                message = IndianLargeValueFormatter("₹").getFormattedValue(
                    cards.get(
                        getIndex(cards, "Grossprofit")
                    ).pYTDAmount.toFloat()
                ) +
                        "\n(PYTD: ${getPreviousYear()})",
                isNegative = isGrowthNegative(
                    cards.get(getIndex(cards, "Grossprofit")).growth.toFloat()
                ), false
            )

            val datamodel1 = ValueCardModel(
                leftValue = IndianLargeValueFormatter("₹").getFormattedValue(
                    cards.get(
                        getIndex(cards, "Netprofit")
                    ).cYAmount.toFloat()
                ),
                title = "Net profit",
                rightvalue = "" + convertIntoPositive(
                    cards.get(getIndex(cards, "Netprofit")).growth

                ) + "%",
                message = IndianLargeValueFormatter("₹").getFormattedValue(
                    cards.get(
                        getIndex(cards, "Netprofit")
                    ).pYTDAmount.toFloat()
                ) +
                        "\n(PYTD: ${getPreviousYear()})",
                isNegative = isGrowthNegative(
                    cards.get(getIndex(cards, "Netprofit")).growth.toFloat()
                ), false
            )


            arraylist.add(datamodel)
            arraylist.add(datamodel1)
        }
        return ValueOnlyCardModel(arraylist)
    }

    /**
     * Uses targetValues[2] as the revenue target, so a non-empty list needs three entries. The
     * amounts are passed as raw toString text with no currency formatting, unlike the other cards.
     * The PYTD label reads years directly rather than mYears, which gives the same text.
     */
    private fun parseRevenue(
        index: Int,
        cards: List<Card>,
        years: List<Year>,
        targetValues: List<TargetValue>
    ): RevenueModel {
        Logger.logV("Value is:::${cards.get(index).cYAmount.toString()}")
        return RevenueModel(
            cards.get(index).cYAmount.toString(),
            cards.get(index).pYTDAmount.toString(),
            "(PYTD: ${years.firstOrNull()?.previousYear})",
            if (targetValues.isEmpty()) "0.0" else targetValues[2].value
        )
    }

    /**
     * Builds a one-element card list for a chart cell. The card holds the formatted current
     * amount, an empty title, the absolute growth percentage, the formatted previous-year amount
     * with the PYTD label, and the growth sign. data is passed through untouched.
     */
    private fun parseChartWithValue(
        index: Int,
        cards: List<Card>,
        data: Any,
        isInverse: Boolean
    ): ChartWithValueModel {
        val arraylist = ArrayList<ValueCardModel>()
        val cardModel = ValueCardModel(
            IndianLargeValueFormatter("₹").getFormattedValue(
                cards.get(index).cYAmount.toFloat()
            ),
            "",
            "" + convertIntoPositive(cards.get(index).growth) + "%",
            IndianLargeValueFormatter("₹").getFormattedValue(
                cards.get(
                    index
                ).pYTDAmount.toFloat()
            ) +
                    "\n(PYTD: ${getPreviousYear()})",
            isGrowthNegative(cards.get(index).growth.toFloat()),
            isInverse
        )
        arraylist.add(cardModel)
        return ChartWithValueModel(arraylist, data)
    }

    /**
     * Each supplier becomes one row in list order, labelled Purchase: followed by the formatted
     * amount. An empty list gives an empty table.
     */
    private fun parseSupplier(supplier: List<TopSupplier>): ArrayList<TableModel> {
        val tableModel = ArrayList<TableModel>()
        for (i in 0..supplier.size - 1) {
            val customerName = supplier[i].customerName
            val amount =
                "Purchase: " + IndianLargeValueFormatter("₹").getFormattedValue(
                    supplier[i].purchaseAmount.toFloat()
                )
            tableModel.add(TableModel(customerName, amount))
        }
        return tableModel
    }

    /**
     * Has the same shape as parseSupplier but reads salesAmount and labels it Sales:.
     */
    private fun parseTopCustomer(supplier: List<TopCustomer>): ArrayList<TableModel> {
        val tableModel = ArrayList<TableModel>()
        for (i in 0..supplier.size - 1) {
            val customerName = supplier[i].customerName
            val amount =
                "Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(
                    supplier[i].salesAmount.toFloat()
                )
            tableModel.add(TableModel(customerName, amount))
        }
        return tableModel
    }

    private fun parseStocksummary(supplier: List<StockSummary>): ArrayList<TableModel> {
        val tableModel = ArrayList<TableModel>()
        for (i in 0..supplier.size - 1) {
            Logger.logV("StockValue: ${supplier.get(i).availableStockValue}")
            val customerName = supplier[i].name
            // Example row: quantity 10 with unit kg gives Quantity: 10 kg   |   Amount: followed
            // by the formatted stock value. availableStockValue goes through toString and then
            // toFloat, so its text must parse as a float or toFloat throws NumberFormatException.
            val amount =
                "Quantity: " + supplier[i].orderReceivedQuantity
                    .toString() + " " + supplier[i].unitsofMeasurement +
                        "   |   Amount: " + IndianLargeValueFormatter("₹").getFormattedValue(
                    supplier[i].availableStockValue.toString().toFloat()
                )
            tableModel.add(TableModel(customerName, amount))
        }
        return tableModel
    }

    /**
     * Returns the absolute value as text. Example: -7.25 gives 7.25, and 3.0 gives 3.0.
     */
    private fun convertIntoPositive(growth: Double): String {
        if (growth < 0) {
            return (growth * -1).toString()
        }
        return growth.toString()
    }

    /**
     * Zero and below count as negative, so flat growth is flagged the same way as a decline.
     */
    private fun isGrowthNegative(value: Float): Boolean {
        return value <= 0
    }

    /**
     * Only a value strictly below the target is negative; a value equal to the target is not.
     */
    private fun isTargetNegative(value: Float, target: Float): Boolean {
        return if (value < target) true else false
    }

    /**
     * Builds the account tree depth-first. Passing null returns the top-level accounts, meaning
     * those whose parent is null. Each call scans the whole list, so every level costs one
     * pass over all accounts. Parent links must not form a cycle, or the recursion never ends. An
     * account name shared by two accounts gets the same children attached under both.
     */
    fun findChildrenRootBankAccounts(model: ArrayList<BankAccount>, bankAccount: BankAccount?): ArrayList<TreeNode> {
        val result: java.util.ArrayList<TreeNode> = java.util.ArrayList()
        // This is null on the root call, so the scan picks accounts whose parent is null.
        // Otherwise children match their parent by name, not by object identity.
        val parentName = bankAccount?.name

        // Collect the accounts whose parent is the given account
        val listChild = java.util.ArrayList<BankAccount>()
        for (account in model) {
            if (account.parent == parentName) {
                listChild.add(account)
            }
        }

        for (bankAccount in listChild) {
            // Children are built before their parent node, so each subtree is complete when its
            // node is attached.
            val children: java.util.ArrayList<TreeNode> = findChildrenRootBankAccounts(model, bankAccount)
            val amount = IndianLargeValueFormatter("₹").getFormattedValue(
                bankAccount.amount.toFloat()
            )
            val parentRoot = TreeNode(
                NChilderenModel(
                    bankAccount.name,
                    amount,
                    false
                )
            )
            parentRoot.addChildren(children)
            // Siblings keep the order in which their accounts appear in model.
            result.add(parentRoot)
        }
        return result
    }

}
