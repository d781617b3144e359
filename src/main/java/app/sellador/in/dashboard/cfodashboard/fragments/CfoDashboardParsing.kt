/*
 * Turns one CfoDashboardModel into the ordered list of chart models that the CFO dashboard shows.
 * parsedata copies the years into mYears and then appends eight ChartModel entries in a fixed
 * order. First come the revenue card and the current/quick ratio and profit & loss value cards.
 * Then come four chart parsers (return on equity, debt-to-equity, opex, gross and net margin), and
 * each is given the same years list. Cards are found by name through getIndex, and a missing card
 * gets zero text. mYears must be filled before parseProfitLossCard runs, because getPreviousYear
 * reads it.
 */
package app.sellador.`in`.dashboard.cfodashboard.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.RevenueModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.dashboard.cfodashboard.models.Card
import app.sellador.`in`.dashboard.cfodashboard.models.CfoDashboardModel
import app.sellador.`in`.dashboard.cfodashboard.models.TargetValue
import app.sellador.`in`.dashboard.cfodashboard.models.Year
import app.sellador.`in`.dashboard.cfodashboard.parsing.DebtToEquityParsing
import app.sellador.`in`.dashboard.cfodashboard.parsing.GrossProfitMarginParsing
import app.sellador.`in`.dashboard.cfodashboard.parsing.NetProfitMarginParsing
import app.sellador.`in`.dashboard.cfodashboard.parsing.OpexRatioParsing
import app.sellador.`in`.dashboard.cfodashboard.parsing.ReturnOnEquityParsing
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.tooltips.ToolTipMessages

class CfoDashboardParsing(context: Context, model: CfoDashboardModel) {


    /**
     * Stays null until parsedata fills it, and getPreviousYear dereferences it with !!.
     */
    var mYears : ArrayList<Year>? = null
    var mCfoDashboardModel : CfoDashboardModel? = model
    var mContext : Context? = context
    /**
     * Created once per instance and returned as is, so calling parsedata a second time adds eight
     * more entries to the same list.
     */
    var mChartList : ArrayList<ChartModel>? = ArrayList()

    fun parsedata() : ArrayList<ChartModel>{
        // This must happen before the profit & loss card is built on the lines below, since that
        // card reads mYears through getPreviousYear.
        mYears = ArrayList()
        mYears!!.addAll(mCfoDashboardModel!!.model.years)
        // With no card named Revenue, index 0 is used, so the first card's amounts fill the total
        // sales card.
        val index = if (getIndex(mCfoDashboardModel!!.model.cards,"Revenue") != -1) getIndex(mCfoDashboardModel!!.model.cards,"Revenue") else 0
        mChartList!!.add(ChartModel(parseRevenue(index,mCfoDashboardModel!!.model.cards,mCfoDashboardModel!!.model.years,mCfoDashboardModel!!.model.targetValues),0,"TOTAL SALES (YTD)",CardDashboardType.TLCardCell.ordinal, ToolTipMessages(ToolTipMessageType.CFO_TOTAL_SALES_YTD.ordinal).message))
        mChartList!!.add(ChartModel(parseValueCard(mCfoDashboardModel!!.model.cards,mCfoDashboardModel!!.model.targetValues),0,"CURRENT & QUICK RATIO",CardDashboardType.ValuesOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.CFO_CURRENT_QUICK_RATIO.ordinal).message))
        mChartList!!.add(ChartModel(parseProfitLossCard(mCfoDashboardModel!!.model.cards,mCfoDashboardModel!!.model.targetValues),0,"PROFIT & LOSS",CardDashboardType.ValuesOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.CFO_PROFIT_LOSS.ordinal).message))
        // The label is the amount as a percent, followed by that amount divided by 100 as a ratio;
        // for example, an amount of 25 gives "Ratio : 0.25 : 1". A missing card gives the fixed
        // zero label.
        mChartList!!.add(ChartModel(ReturnOnEquityParsing(mCfoDashboardModel!!.model.returnOnEquity).parsedata(mCfoDashboardModel!!.model.years),ChartType.BARCHART.ordinal,"RETURN-ON-EQUITY",CardDashboardType.LabelWithChart.ordinal, ToolTipMessages(ToolTipMessageType.CFO_RETURN_ON_EQUITY.ordinal).message,
        if (getIndex(mCfoDashboardModel!!.model.cards,"ReturnonInvestment") !=-1 ) mCfoDashboardModel!!.model.cards[getIndex(mCfoDashboardModel!!.model.cards,"ReturnonInvestment")].cYAmount.toString() + "% (Ratio : ${getPercentage(mCfoDashboardModel!!.model.cards[getIndex(mCfoDashboardModel!!.model.cards,"ReturnonInvestment")].cYAmount.toFloat())} : 1)" else "0% (Ratio : 0 : 1)"))
        // The debt-to-equity label shows the card's current amount as an "x : 1" ratio, and "0 :
        // 1" when no card has that name.
        mChartList!!.add(ChartModel(DebtToEquityParsing(mCfoDashboardModel!!.model.debtToEquity).parsedata(mCfoDashboardModel!!.model.years),ChartType.LINECHART.ordinal,"DEBT-TO-EQUITY",CardDashboardType.LabelWithChart.ordinal, ToolTipMessages(ToolTipMessageType.CFO_DEBT_TO_EQUITY.ordinal).message,
        if (getIndex(mCfoDashboardModel!!.model.cards,"DebttoEquity") != -1) "${mCfoDashboardModel!!.model.cards[getIndex(mCfoDashboardModel!!.model.cards,"DebttoEquity")].cYAmount} : 1" else "0 : 1"
        ))
        mChartList!!.add(ChartModel(OpexRatioParsing(mCfoDashboardModel!!.model.oPEX).parsedata(mCfoDashboardModel!!.model.years),ChartType.LINECHART.ordinal,"OPEX RATIO",CardDashboardType.LabelWithChart.ordinal, ToolTipMessages(ToolTipMessageType.CFO_OPEX_RATIO.ordinal).message,
        if (getIndex(mCfoDashboardModel!!.model.cards,"OPEXRatio") != -1) "${mCfoDashboardModel!!.model.cards[getIndex(mCfoDashboardModel!!.model.cards,"OPEXRatio")].cYAmount}% (Ratio : ${getPercentage(mCfoDashboardModel!!.model.cards[getIndex(mCfoDashboardModel!!.model.cards,"OPEXRatio")].cYAmount.toFloat())} : 1)" else "0% (Ratio : 0 : 1)"))
        // The gross and net margin charts both read grossNetProfitMargin, and each has its own
        // parser.
        mChartList!!.add(ChartModel(GrossProfitMarginParsing(mCfoDashboardModel!!.model.grossNetProfitMargin).parsedata(mCfoDashboardModel!!.model.years),ChartType.LINECHART.ordinal,"GROSS PROFIT MARGIN", CardDashboardType.ChartOnlyCell.ordinal, ToolTipMessages(
            ToolTipMessageType.CFO_GROSS_PROFIT_MARGIN.ordinal).message))
        mChartList!!.add(ChartModel(NetProfitMarginParsing(mCfoDashboardModel!!.model.grossNetProfitMargin).parsedata(mCfoDashboardModel!!.model.years),ChartType.LINECHART.ordinal,"NET PROFIT MARGIN", CardDashboardType.ChartOnlyCell.ordinal, ToolTipMessages(ToolTipMessageType.CFO_NET_PROFIT_MARGIN.ordinal).message))

        return mChartList!!

    }

    /**
     * Divides by 100 and formats to two decimals with String.format in the default locale, so the
     * decimal separator follows the device locale.
     */
    private fun getPercentage(percentage : Float): String {
        val percentageFormat = "%.2f"
        return String.format(percentageFormat,percentage / 100f)
    }

    /**
     * When targetValues is not empty, the third entry is used as the revenue target, so the list
     * needs at least three entries; the ratio cards use the first two. The PYTD caption comes from
     * the first year, so years must not be empty.
     */
    private fun parseRevenue(index : Int, cards: List<Card>, years: List<Year>, targetValues: List<TargetValue>): RevenueModel {
        return RevenueModel(cards[index].cYAmount.toString(),cards[index].pYTDAmount.toString(),"(PYTD: ${years[0].previousYear})",if (targetValues.isEmpty()) "0.0" else targetValues[2].value)
    }

    // Position of the card with the given name, or -1 when there is none
    private fun getIndex(cards: List<Card>,str : String) : Int {
        // The name must match exactly, case included, and with duplicate names the first card
        // wins.
        for (i in cards.indices){
            if (cards[i].cardName == str) {
                return i
            }
        }
        return -1
    }

    private fun parseValueCard(cards: List<Card>,targetValues: List<TargetValue>): ValueOnlyCardModel {
        val mValueCardModel: ArrayList<ValueCardModel> = ArrayList()
        var cardModel : ValueCardModel
        // A missing card here is shown with a zero amount.
        val index1 = getIndex(cards,"CurrentRatio")
        val index2 = getIndex(cards,"QuickRatio")
        // getOrNull with -1 returns null, so a missing card shows "0:1". The first target is for
        // current ratio and the second for quick ratio. The flag is true when the current amount
        // is below the target; for example, 1.2 against 1.5 gives true.
        cardModel = ValueCardModel("${cards.getOrNull(index1)?.cYAmount ?: 0}:1","Current Ratio",if(targetValues.isEmpty()) "0:1" else "${targetValues[0].value}:1",
            "Target:${if (targetValues.isEmpty()) "0 or higher" else "${targetValues[0].value} or higher"}",isTargetNegative(cards.getOrNull(index1)?.cYAmount?.toFloat() ?: 0f,if(targetValues.isEmpty()) "0.0".toFloat() else targetValues[0].value.toFloat()),false)
        mValueCardModel.add(cardModel)
        cardModel = ValueCardModel("${cards.getOrNull(index2)?.cYAmount ?: 0}:1","Quick Ratio",if (targetValues.isEmpty()) "0:1" else "${targetValues[1].value}:1",
            "Target:${if (targetValues.isEmpty()) "0 or higher" else "${targetValues[1].value} or higher"}",isTargetNegative(cards.getOrNull(index2)?.cYAmount?.toFloat() ?: 0f,if(targetValues.isEmpty()) "0.0".toFloat() else targetValues[1].value.toFloat()),false)
        mValueCardModel.add(cardModel)
        return ValueOnlyCardModel(mValueCardModel)
    }

    private fun parseProfitLossCard(cards: List<Card>,targetValues: List<TargetValue>) : ValueOnlyCardModel {
        val mValueCardModel: ArrayList<ValueCardModel> = ArrayList()
        var cardModel : ValueCardModel
        val index1 = getIndex(cards,"Grossprofit")
        val index2 = getIndex(cards,"Netprofit")
        // The zero fallback always passes false for the negative flag, so a missing card is never
        // marked as falling.
        if (index1 == -1) {
            cardModel = ValueCardModel(IndianLargeValueFormatter("₹").getFormattedValue(0f),"Gross profit","0%",IndianLargeValueFormatter("₹").getFormattedValue(0f) + "\n(PYTD: "+
                    "${getPreviousYear()})",false,false)
        }else {
            // The growth text drops the sign, and the direction is carried by the flag instead;
            // for example, growth of -4.5 shows "4.5%" with the flag set to true.
            cardModel = ValueCardModel(IndianLargeValueFormatter("₹").getFormattedValue(cards[index1].cYAmount.toFloat()),"Gross profit","${convertIntoPositive(cards[index1].growth)}%", IndianLargeValueFormatter("₹").getFormattedValue(cards[index1].pYTDAmount.toFloat()) + "\n(PYTD: "+
                    "${getPreviousYear()})",isGrowthNegative(cards[index1].growth.toFloat()),false)
        }
        mValueCardModel.add(cardModel)
        // The net profit card falls back to zero values when it is missing
        if (index2 == -1) {
            cardModel = ValueCardModel(IndianLargeValueFormatter("₹").getFormattedValue(0f),"Net profit","0%",IndianLargeValueFormatter("₹").getFormattedValue(0f) + "\n(PYTD: "+
                    "${getPreviousYear()})",false,false)
        }else {
            cardModel = ValueCardModel(IndianLargeValueFormatter("₹").getFormattedValue(cards[index2].cYAmount.toFloat()),"Net profit","${convertIntoPositive(cards[index2].growth)}%",IndianLargeValueFormatter("₹").getFormattedValue(cards[index2].pYTDAmount.toFloat()) + "\n(PYTD: "+
                    "${getPreviousYear()})",isGrowthNegative(cards[index2].growth.toFloat()),false)
        }
        mValueCardModel.add(cardModel)

        return ValueOnlyCardModel(mValueCardModel)
    }

    /**
     * Reads the first year's previousYear and needs parsedata to have filled mYears first.
     */
    private fun getPreviousYear(): String {
        return mYears!![0].previousYear
    }

    /**
     * Gives the absolute value in Double's toString form, so 4.0 becomes "4.0".
     */
    private fun convertIntoPositive(growth: Double): String {
        var growth = growth
        if (growth < 0) {
            growth = growth * (-1)
        }
        return growth.toString()
    }

    /**
     * Zero growth also counts as negative here.
     */
    private fun isGrowthNegative(growth: Float): Boolean {
        return growth <= 0
    }

    /**
     * At both call sites the card's current amount is passed as targetAmount and the target is
     * passed as pytdAmount, so the result is true when the current amount falls short of the
     * target.
     */
    private fun isTargetNegative(targetAmount: Float,pytdAmount: Float): Boolean {
        return targetAmount < pytdAmount
    }



}
