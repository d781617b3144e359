/*
 * Turns one expense report model into an ordered list of dashboard entries: four header value
 * cards, a quarterly horizontal chart, a monthly trend line chart, an expense-group bar chart and
 * a sub-group list. parseData drives everything. It first stores the report's cards in mcardlist,
 * which getCardIndex and parseValueCard then read, so neither may run before parseData. Chart data
 * comes from separate parsing classes, each given the report's years. All entries are appended to
 * the single mChartList, so calling parseData twice returns the first set followed by a second
 * one.
 */
package app.sellador.`in`.reports.finance.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.finance.ExpenseReport.models.Card
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseGroup
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseReportModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseSubGroup
import app.sellador.`in`.reports.finance.ExpenseReport.models.QuarterlyExpense
import app.sellador.`in`.reports.finance.ExpenseReport.models.Year
import app.sellador.`in`.reports.finance.ExpenseReport.parsing.ExpenseTrandParsing
import app.sellador.`in`.reports.finance.ExpenseReport.parsing.QuarterlyExpenseParsing
import app.sellador.`in`.reports.finance.parsing.ExpenseGroupParsing

class ExpenseParsing(context: Context, model: ExpenseReportModel) {
    /**
     * Stays null until parseData assigns it, and getCardIndex dereferences it with !!, so card
     * lookups made before parseData throw.
     */
    var mcardlist : ArrayList<Card>? = null
    var mObject: ExpenseReportModel? = model
    var mContext: Context? = context
    /**
     * Created once per instance and never cleared, so it accumulates across parseData calls.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList()

    /**
     * Entries are appended in a fixed order: indices 0–3 are the Expense, HighestChange,
     * HighestIncrease and LowestChange cards, 4–6 are the charts, and 7 is the sub-group list.
     */
    fun parseData(): ArrayList<ChartModel> {
        mcardlist = mObject!!.model.cards as ArrayList<Card>


        // Creates the value cards
        mChartList!!.add(
            ChartModel(
                parseValueCard("Expense"), 0,
            if(getCardIndex("Expense")!=-1)mcardlist!![getCardIndex("Expense")].cardTitle else "0",
                CardDashboardType.HEADERVALUESONLYCELL.ordinal, "", ""))

        // As with the Expense card, a card name missing from the report gives the title "0" and,
        // through parseValueCard, an empty value list.
        mChartList!!.add(
            ChartModel(parseValueCard("HighestChange"), 0,
                if (getCardIndex("HighestChange") != -1) mcardlist!![getCardIndex("HighestChange")].cardTitle else "0",
                CardDashboardType.HEADERVALUESONLYCELL.ordinal, "", ""))

        mChartList!!.add(
            ChartModel(parseValueCard("HighestIncrease"), 0,
                if (getCardIndex("HighestIncrease") != -1) mcardlist!![getCardIndex("HighestIncrease")].cardTitle else  "0",
                CardDashboardType.HEADERVALUESONLYCELL.ordinal, "", ""))

        mChartList!!.add(
            ChartModel(parseValueCard("LowestChange"), 0,
                if (getCardIndex("LowestChange") != -1) mcardlist!![getCardIndex("LowestChange")].cardTitle else "0",
                CardDashboardType.HEADERVALUESONLYCELL.ordinal, "", ""))
        // Cards parsed

        // Parse Horizontal chart
        mChartList!!.add(
            ChartModel(QuarterlyExpenseParsing(mObject!!.model.quarterlyExpense as ArrayList<QuarterlyExpense>).parseData(mObject!!.model.years as ArrayList<Year>), ChartType.HORIZONTALCHART.ordinal,
                "QUARTERLY EXPENSE", CardDashboardType.ChartOnlyCell.ordinal, ""))

        // Horizontal chart parsed
        // Parse Line chart

        mChartList!!.add(
            ChartModel(
                ExpenseTrandParsing(mObject!!.model.expenseMonthly).parsedata(mObject!!.model.years as ArrayList<Year>),
                ChartType.LINECHART.ordinal, "EXPENSE TREND",
                CardDashboardType.ChartOnlyCell.ordinal, "", ""))

        // Line chart Parsed

        // Parse Bar chart

        mChartList!!.add(
            ChartModel(ExpenseGroupParsing(mObject!!.model.expenseGroups as ArrayList<ExpenseGroup>).parseData(mObject!!.model.years as ArrayList<Year>),
                ChartType.BARCHART.ordinal, "TOP 10 EXPENSE GROUPS",
                CardDashboardType.ChartOnlyCell.ordinal, "", ""))

        // Bar chart Parsed

        // Parse List

        mChartList!!.add(
            ChartModel(parseExpenseSubGroups(mObject!!.model.expenseSubGroups),0,
                "EXPENSE SUB GROUPS",
                CardDashboardType.ListOnlyCell.ordinal, "", ""))

        // List Parsed


        return mChartList!!
    }


    /**
     * Makes one TableModel row per sub-group, in input order, with the sub-group as its label and
     * its amount formatted with a rupee prefix; an empty input gives an empty list.
     */
    private fun parseExpenseSubGroups(mObject: List<ExpenseSubGroup>): ArrayList<TableModel> {
        val result: ArrayList<TableModel> = ArrayList<TableModel>()
        for (i in 0 until mObject.size) {
            result.add(
                TableModel(
                    mObject[i].subGroups,
                    "Amount: ${IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].amount.toFloat())}",
                    0, 1, 0
                )
            )
        }
        return result
    }

    /**
     * Linear scan by cardName in which the first match wins when names repeat; -1 signals absence
     * and is checked by every caller.
     */
    private fun getCardIndex(name: String): Int {
        for (i in 0 until mcardlist!!.size) {
            if (mcardlist!![i].cardName == name) {
                return i
            }
        }

        return -1
    }

     /**
      * A found card yields one ValueCardModel holding the current-year amount, card name, growth
      * magnitude as a percent, previous-year amount and a sign flag; for example, growth -12.5
      * shows "12.5%" with the negative flag true.
      */
     fun parseValueCard(input: String): ValueOnlyCardModel {
        val result :ArrayList<ValueCardModel> = ArrayList()
        val index = getCardIndex(input)

        if (index != -1) {
            result.add(
                ValueCardModel(
                    IndianLargeValueFormatter("₹ ").getFormattedValue(mcardlist!![index].cYAmount.toFloat()),
                    mcardlist!![index].cardName,"${getGrowth(mcardlist!![index].growth).toFloat()}%",
                    IndianLargeValueFormatter("₹ ").getFormattedValue(mcardlist!![index].pYAmount.toFloat()),
                    isGrowthNegative(mcardlist!![index].growth),
                    true
                )
            )
        } else {
            ValueCardModel(
                "0",
                "0",
                "",
                "",
                false,
                false
            )
        }

        // When the card is absent, the result list is still empty here, so the wrapper holds no
        // values.
        return ValueOnlyCardModel(result)
    }


    /**
     * Returns the absolute value, so 8.0 stays 8.0 and -3.2 becomes 3.2; the sign travels
     * separately through isGrowthNegative.
     */
    private fun getGrowth(growth: Double): Double {
        return if (growth < 0) {
            (growth * -1)
        } else {
            growth
        }
    }

    private fun isGrowthNegative(growth: Double): Boolean {
        // Zero growth counts as not negative.
        return growth < 0;
    }
}
