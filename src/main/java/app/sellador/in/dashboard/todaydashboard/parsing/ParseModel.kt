/*
 * Turns the dashboard's flat chart rows and summary cards into the lists of ChartModel cells that
 * each section of the today dashboard shows. Each prepare method picks its section's rows by
 * cardTitle or cardName, finds its summary cards by name in the card list, and returns the value
 * cells followed by one chart cell. Value cells come from parseValueCard or
 * parseValueCardAsofToday. Chart cells come from the chart builders, which all pass their rows
 * through setIndex to set each row's month index and sort by it, then use list positions as x
 * values and month names as axis labels. setIndex writes monthIndex onto the row objects
 * themselves, so the AllChartData instances held in mObject are changed too.
 */
package app.sellador.`in`.dashboard.todaydashboard.parsing

import android.graphics.Color

import app.sellador.`in`.charts.MonthSorter
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.ValueCardModel
import app.sellador.`in`.charts.models.ValueOnlyCardModel
import app.sellador.`in`.dashboard.todaydashboard.models.AllChartData
import app.sellador.`in`.dashboard.todaydashboard.models.Card
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.tooltips.ToolTipMessages
import app.sellador.`in`.utils.Logger

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

import java.util.Locale

/**
 * Holds the rows and cards given at construction. Every public method reads them and no method
 * reassigns them, so one instance can serve all dashboard sections.
 */
class ParseModel(list: List<AllChartData>,cardList: List<Card>) {
    var mObject: ArrayList<AllChartData>? = null
    var mcardlist: List<Card>? = null

    init {
        // The cast needs the caller to pass an actual ArrayList; a list of any other class throws
        // ClassCastException here.
        this.mObject = list as ArrayList<AllChartData>
        this.mcardlist = cardList
    }

    /**
     * Returns four cells in a fixed order: the Cash-in-Hand value, its line chart, the Bank
     * Accounts value, then its line chart. Rows are split by cardName: mBank collects the
     * "Cash-in-Hand" rows and mCash the "Bank Accounts" rows, and each list is drawn under the
     * dataset name and colours passed with it.
     */
    fun prepareCaseAndBank():ArrayList<ChartModel>{
        val mCash :ArrayList<AllChartData> = ArrayList()
        this.mObject!!.forEach {
            if(it.cardName == "Bank Accounts")
                mCash.add(it)
        }
        val mBank :ArrayList<AllChartData> = ArrayList()
        this.mObject!!.forEach {
            if(it.cardName == "Cash-in-Hand")
                mBank.add(it)
        }
        val retList : ArrayList<ChartModel> = ArrayList()
        // Both card names must be present in mcardlist, because the index from getCardIndex goes
        // straight into the value parser, which reads mcardlist at that position.
        retList.add(ChartModel(parseValueCardAsofToday(getCardIndex("Cash-in-Hand")), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(prepareLineChart(mBank,"#5A6AFF","#CDD2FF","Cash-in-Hand"),  ChartType.LINECHART.ordinal, "",CardDashboardType.multiChartOnlyCell.ordinal,"",""))
        retList.add(ChartModel(parseValueCardAsofToday(getCardIndex("Bank Accounts")), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(prepareLineChart(mCash,"#25d5f2","#BDF2FB","Bank Accounts"),  ChartType.LINECHART.ordinal, "",CardDashboardType.multiChartOnlyCell.ordinal,"",""))

        return retList
    }

    /**
     * Selects rows by cardTitle; prepareCashFlow then splits them again by cardName into in-flow,
     * out-flow and net series. The two value cells come first and the chart cell last.
     */
    fun prepareCashFlowCard():ArrayList<ChartModel>{
        val mCash :ArrayList<AllChartData> = ArrayList()
        this.mObject!!.forEach {
            if(it.cardTitle == "Cash Flow")
                mCash.add(it)
        }
        val retList : ArrayList<ChartModel> = ArrayList()
        retList.add(ChartModel(parseValueCard(getCardIndex("CashInFlow"),"CashInFlow"), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(parseValueCard(getCardIndex("CashOutFlow"),"CashOutFlow"), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(prepareCashFlow(mCash),  ChartType.LINECHART.ordinal, "",CardDashboardType.multiChartOnlyCell.ordinal,"",""))

        return retList
    }
    /**
     * The creditor and debtor cards use the as-of-today value cells, whose amounts read "as of
     * today" and "till yesterday". The chart cell is a bar chart built from this section's rows.
     */
    fun preparePayableAndReceivables():ArrayList<ChartModel>{
        val mCash :ArrayList<AllChartData> = ArrayList()
        this.mObject!!.forEach {
            if(it.cardTitle == "Payables & Receivables")
                mCash.add(it)
        }
        val retList : ArrayList<ChartModel> = ArrayList()
        retList.add(ChartModel(parseValueCardAsofToday(getCardIndex("Sundry Creditors")), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(parseValueCardAsofToday(getCardIndex("Sundry Debtors")), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        Logger.logV("Sundry Creditors:$retList")
        retList.add(ChartModel(preparePayableReceivable(mCash),  ChartType.BARCHART.ordinal, "",CardDashboardType.multiChartOnlyCell.ordinal,"",""))

        return retList
    }

    /**
     * Income and expense value cells use the name-based colour rule in parseValueCard, so the
     * Expenses card is flagged for colouring and the Incomes card is not.
     */
    fun prepareIncomeExpense():ArrayList<ChartModel>{
        val mCash :ArrayList<AllChartData> = ArrayList()
        this.mObject!!.forEach {
            if(it.cardTitle == "Income & Expenses")
                mCash.add(it)
        }
        val retList : ArrayList<ChartModel> = ArrayList()
        retList.add(ChartModel(parseValueCard(getCardIndex("Incomes"),"Incomes"), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(parseValueCard(getCardIndex("Expenses"),"Expenses"), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(parseIncomeExpense(mCash),  ChartType.LINECHART.ordinal, "",CardDashboardType.multiChartOnlyCell.ordinal,"",""))

        return retList
    }

    /**
     * Same layout as the income section; the Purchase Accounts card gets the colour flag and Sales
     * Accounts does not.
     */
    fun prepareSalesPurchase():ArrayList<ChartModel>{
        val mCash :ArrayList<AllChartData> = ArrayList()
        this.mObject!!.forEach {
            if(it.cardTitle == "Sales & Purchase")
                mCash.add(it)
        }
        val retList : ArrayList<ChartModel> = ArrayList()
        retList.add(ChartModel(parseValueCard(getCardIndex("Sales Accounts"),"Sales Accounts"), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(parseValueCard(getCardIndex("Purchase Accounts"),"Purchase Accounts"), 0, "",  CardDashboardType.multiValuesOnlyCell.ordinal,"", ToolTipMessages(ToolTipMessageType.INCOME.ordinal).message))
        retList.add(ChartModel(parseSalesPurchase(mCash),  ChartType.LINECHART.ordinal, "",CardDashboardType.multiChartOnlyCell.ordinal,"",""))

        return retList
    }

    // Position of the card with this name (case-insensitive), or -1 if none matches
    private fun getCardIndex(name:String):Int{
        var index = -1
        Logger.logV("Index Search:${name.lowercase(Locale.getDefault())}")
        for( i in 0 until this.mcardlist!!.size ){
            Logger.logV("Index Search fromList:${this.mcardlist!![i].cardName.lowercase(Locale.getDefault())}")
            // Both sides are lowercased with the default locale, and the first match wins when
            // names repeat.
            if(this.mcardlist!![i].cardName.lowercase(Locale.getDefault()) == name.lowercase(Locale.getDefault())){
               index = i
                break
            }
        }
        Logger.logV("Index $index")
        return index
    }
    /**
     * Builds a one-value cell for the card at index, which must be a valid position in mcardlist.
     * Growth is shown as a magnitude with a separate sign flag: growth -12.5 gives percentage
     * 12.5, the text "12.5%" and isgrwothneative true. Both amounts pass through
     * IndianLargeValueFormatter with a rupee prefix and get "(today)" or "(yesterday)" on a second
     * line.
     */
    fun parseValueCard(index: Int,name:String): ValueOnlyCardModel {

        val cardModel: ArrayList<ValueCardModel> = ArrayList()
        var percentage = this.mcardlist!![index].growth.toFloat()
        var isgrwothneative = false
        if(percentage< 0){
            isgrwothneative = true
            percentage *=-1
        }
        var isCardColorred = false
        // The colour flag depends on the name argument, not on the card, compared in lowercase, so
        // "Expenses" and "expenses" both set it.
        if(name.lowercase(Locale.getDefault()) == "cashoutflow" ||
            name.lowercase(Locale.getDefault()) == "expenses" || name.lowercase(Locale.getDefault()) == "purchase accounts"
            ){
            isCardColorred = true
        }

            cardModel.add(ValueCardModel(
                "${IndianLargeValueFormatter("₹ ").getFormattedValue(this.mcardlist!![index].todayAmount.toFloat())}\n(today)",
                this.mcardlist!![index].cardSubTitle,
                "${percentage}%",
                "${IndianLargeValueFormatter("₹ ").getFormattedValue(this.mcardlist!![index].yesterdayAmount.toFloat())}\n(yesterday)",
                isgrwothneative, isCardColorred))

        return  ValueOnlyCardModel(cardModel)
    }
    /**
     * Uses the same growth handling as parseValueCard, but the colour flag is set only when the
     * card's own subtitle is "receivables" in any letter case.
     */
    fun parseValueCardAsofToday(index: Int): ValueOnlyCardModel {

        val cardModel: ArrayList<ValueCardModel> = ArrayList()

        var percentage = this.mcardlist!![index].growth.toFloat()
        var isgrwothneative = false
        if(percentage< 0){
            isgrwothneative = true
            percentage *=-1
        }
        var isCardColorred = false
        // Without braces only the flag assignment is conditional; the cell below is added for
        // every card.
        if(this.mcardlist!![index].cardSubTitle.lowercase(Locale.getDefault()) == "receivables")
            isCardColorred = true
            cardModel.add(ValueCardModel(
                "${IndianLargeValueFormatter("₹ ").getFormattedValue(this.mcardlist!![index].todayAmount.toFloat())}\n(as of today)",
                this.mcardlist!![index].cardSubTitle,
                "${percentage}%",
                "${IndianLargeValueFormatter("₹ ").getFormattedValue(this.mcardlist!![index].yesterdayAmount.toFloat())}\n(till yesterday)",
                isgrwothneative, isCardColorred))

        return  ValueOnlyCardModel(cardModel)
    }

    // Sets each entry's month index and sorts the list by it
    fun setIndex(mData: ArrayList<AllChartData>): ArrayList<AllChartData> {
        for (i in 0..mData.size - 1) {
            // Every element is updated in place, so the change is seen through mObject and through
            // any other list holding the same row objects.
            mData[i].monthIndex = MonthSorter().getIndex(mData[i].monthsName)
        }
        if (mData.size > 1) {
            // sortBy is stable, so rows with the same month keep their input order. A list of zero
            // or one rows is returned as it is.
            mData.sortBy { it.monthIndex }
        }
        return mData
    }


    /**
     * Draws one series as a filled linear line chart. Each point's x is its position after
     * sorting: rows whose month indexes are 5, 3 and 4 are reordered to 3, 4, 5 and drawn at x 0,
     * 1 and 2, each with a matching label. With no rows, both the dataset list and the labels stay
     * empty.
     */
    fun prepareLineChart( mAllChartData : ArrayList<AllChartData>,colorname:String,fillcolorname:String,datasetName:String): LineChartValuesModel {
        val allchartData: ArrayList<AllChartData>   = setIndex(mAllChartData)

        val yEntrys: ArrayList<Entry> = ArrayList()
        val labels = ArrayList<String>()

        val datasets = ArrayList<ILineDataSet>()
        if (allchartData.size > 0) {

            val barSet: LineDataSet
            for (i in allchartData.indices) {
                // In MPAndroidChart, BarEntry is a subclass of Entry, so it fits this Entry list.
                yEntrys.add(BarEntry(i.toFloat(), allchartData[i].amount.toFloat()))
                labels.add(getMonthName(allchartData[i].monthIndex))
            }
            barSet = LineDataSet(yEntrys, datasetName)
            // Color.parseColor throws IllegalArgumentException on a string it cannot read, so
            // colorname and fillcolorname must be valid colour strings.
            barSet.setColor(Color.parseColor(colorname))
            barSet.setCircleColor(Color.parseColor(colorname))

            barSet.setMode(LineDataSet.Mode.LINEAR)
            barSet.setLineWidth(2f);
            barSet.setDrawFilled(true)
            barSet.setFillColor(Color.parseColor(fillcolorname))

            datasets.add(barSet)
        }

        return LineChartValuesModel(datasets, labels)
    }
    /**
     * Builds three line series from one section's rows, chosen by cardName. The in-flow series
     * alone sets the x positions and labels, and out-flow and net points are matched to them by
     * month. With no in-flow rows the method returns no datasets at all, even if out-flow or net
     * rows exist.
     */
    fun prepareCashFlow( mAllChartData : ArrayList<AllChartData>): LineChartValuesModel {

        var mInFlow :ArrayList<AllChartData> = ArrayList()
        // map is used only to fill mInFlow; the list it returns is thrown away.
        mAllChartData.map {
            if(it.cardName == "CashInFlow")mInFlow.add(it)
        }
        val mIncomeChartData: ArrayList<AllChartData>   = setIndex(mInFlow)
        var mOutFlow :ArrayList<AllChartData> = ArrayList()
        mAllChartData.map {
            if(it.cardName == "CashOutFlow")mOutFlow.add(it)
        }
        val mExpenseChartData: ArrayList<AllChartData>   = setIndex(mOutFlow)

        var mNetCashFlow :ArrayList<AllChartData> = ArrayList()
        mAllChartData.map {
            if(it.cardName == "NetCashFlow" )mNetCashFlow.add(it)
        }

        val mNetCashFlowChartData: ArrayList<AllChartData>   = setIndex(mNetCashFlow)

        val yEntrysIncome: ArrayList<Entry> = ArrayList()
        val yEntrysExpense: ArrayList<Entry> = ArrayList()
        val yEntrysNetCashFlow: ArrayList<Entry> = ArrayList()
        val labels = ArrayList<String>()

        val datasets = ArrayList<ILineDataSet>()
        if (mIncomeChartData.size > 0) {

            for (i in mIncomeChartData.indices) {
                yEntrysIncome.add(BarEntry(i.toFloat(), mIncomeChartData[i].amount.toFloat()))
                labels.add(getMonthName(mIncomeChartData[i].monthIndex))
            }
            // Out-flow and net points are placed under the in-flow month that matches theirs.
            // A month with no in-flow row has no label, so its points are not drawn.
            for (i in mExpenseChartData.indices) {
                // For example, if the sorted in-flow month indexes are 3, 4 and 5, an out-flow row
                // with month index 4 gets x = 1.
                val x = mIncomeChartData.indexOfFirst { it.monthIndex == mExpenseChartData[i].monthIndex }
                if (x >= 0) yEntrysExpense.add(BarEntry(x.toFloat(), mExpenseChartData[i].amount.toFloat()))

            }

            for (i in mNetCashFlowChartData.indices) {
                val x = mIncomeChartData.indexOfFirst { it.monthIndex == mNetCashFlowChartData[i].monthIndex }
                if (x >= 0) yEntrysNetCashFlow.add(BarEntry(x.toFloat(), mNetCashFlowChartData[i].amount.toFloat()))

            }

            // The three datasets are added in the order in-flow, out-flow, net. Out-flow and net
            // may hold fewer points than there are labels.
            val lineDataset1  = LineDataSet(yEntrysIncome, "In-flow")
            lineDataset1.setColor(Color.parseColor("#895ce5"))
            lineDataset1.setCircleColor(Color.parseColor("#895ce5"))
            lineDataset1.setMode(LineDataSet.Mode.LINEAR)
            lineDataset1.setLineWidth(2f)

            val lineDataset2 = LineDataSet(yEntrysExpense, "Out-flow")
            lineDataset2.setColor(Color.parseColor("#ff6384"))
            lineDataset2.setCircleColor(Color.parseColor("#ff6384"))
            lineDataset2.setMode(LineDataSet.Mode.LINEAR)
            lineDataset2.setLineWidth(2f);

            val lineDataSet3  = LineDataSet(yEntrysNetCashFlow, "Net-flow")
            lineDataSet3.setColor(Color.parseColor("#43acac"))
            lineDataSet3.setCircleColor(Color.parseColor("#43acac"))
            lineDataSet3.setMode(LineDataSet.Mode.LINEAR)
            lineDataSet3.setLineWidth(2f);

            datasets.add(lineDataset1)
            datasets.add(lineDataset2)
            datasets.add(lineDataSet3)

        }
        return LineChartValuesModel(datasets, labels)
    }


    /**
     * Filters the rows by cardSubTitle into payables and receivables, each sorted by month. Labels
     * come from the payables only, and each receivable bar takes its own list position rather than
     * a matched month. With payables for months 3, 4 and 5 and receivables for months 4 and 5, the
     * receivable bars sit at x 0 and 1, under the labels for months 3 and 4. With no payable rows,
     * nothing is drawn.
     */
    fun preparePayableReceivable( mAllChartData : ArrayList<AllChartData>): BarChartValuesModel {


        val mPayablesChartData: ArrayList<AllChartData>   = setIndex(mAllChartData.filter { p -> p.cardSubTitle == "Payables" } as ArrayList<AllChartData>)
        val mReceivablesChartData: ArrayList<AllChartData>   = setIndex(mAllChartData.filter { p -> p.cardSubTitle == "Receivables" }  as ArrayList<AllChartData>)

        val xAxis: ArrayList<BarEntry> = ArrayList()
        val xAxis1: ArrayList<BarEntry> = ArrayList()
        val labels = ArrayList<String>()
        val datasets = ArrayList<IBarDataSet>()
        if (mPayablesChartData.size > 0) {
            for (i in mPayablesChartData.indices) {
                xAxis.add(BarEntry(i.toFloat(), mPayablesChartData[i].amount.toFloat()))
                labels.add(getMonthName(mPayablesChartData[i].monthIndex))
            }
            for (i in mReceivablesChartData.indices) {
                xAxis1.add(BarEntry(i.toFloat(), mReceivablesChartData[i].amount.toFloat()))

            }
            val barDataSet1  = BarDataSet(xAxis, "Payables")
            barDataSet1.setColor(Color.parseColor("#f9c383"))

            val barDataSet2 =  BarDataSet(xAxis1, "Receivables")
            barDataSet2.setColor(Color.parseColor("#ec84a8"))

            datasets.add(barDataSet1)
            datasets.add(barDataSet2)
        }
        return BarChartValuesModel(datasets, labels)
    }

    /**
     * Follows the same pattern as the payables chart, drawn as two lines. Rows with subtitle
     * "Incomes" set the x positions and labels. Rows with subtitle "Expenses" are placed by their
     * own sorted position.
     */
    fun parseIncomeExpense( mAllChartData : ArrayList<AllChartData>): LineChartValuesModel {



        val mPayablesChartData: ArrayList<AllChartData>   = setIndex(mAllChartData.filter { p -> p.cardSubTitle == "Incomes" } as ArrayList<AllChartData>)
        val mReceivablesChartData: ArrayList<AllChartData>   = setIndex(mAllChartData.filter { p -> p.cardSubTitle == "Expenses" }  as ArrayList<AllChartData>)

        val xAxis: ArrayList<Entry> = ArrayList()
        val xAxis1: ArrayList<Entry> = ArrayList()
        val labels = ArrayList<String>()
        val datasets = ArrayList<ILineDataSet>()
        if (mPayablesChartData.size > 0) {
            for (i in mPayablesChartData.indices) {
                xAxis.add(BarEntry(i.toFloat(), mPayablesChartData[i].amount.toFloat()))
                labels.add(getMonthName(mPayablesChartData[i].monthIndex))
            }
            for (i in mReceivablesChartData.indices) {
                xAxis1.add(BarEntry(i.toFloat(), mReceivablesChartData[i].amount.toFloat()))

            }

            val lineDataSet1  = LineDataSet(xAxis, "Income")
            lineDataSet1.setColor(Color.parseColor("#43acac"))
            lineDataSet1.setCircleColor(Color.parseColor("#43acac"))
            lineDataSet1.setMode(LineDataSet.Mode.LINEAR)
            lineDataSet1.setLineWidth(2f);

            val lineDataSet2  = LineDataSet(xAxis1, "Expense")
            lineDataSet2.setColor(Color.parseColor("#ff6384"))
            lineDataSet2.setCircleColor(Color.parseColor("#ff6384"))
            lineDataSet2.setMode(LineDataSet.Mode.LINEAR)
            lineDataSet2.setLineWidth(2f)

            datasets.add(lineDataSet1)
            datasets.add(lineDataSet2)
        }
        return LineChartValuesModel(datasets, labels)
    }

     /**
      * Same pattern again: "Sales" rows give the x positions and labels, and "Purchase" rows are
      * placed by their own sorted order. Nothing is drawn when there are no sales rows.
      */
     fun parseSalesPurchase( mAllChartData : ArrayList<AllChartData>): LineChartValuesModel {


       val mPayablesChartData: ArrayList<AllChartData>   = setIndex(mAllChartData.filter { p -> p.cardSubTitle == "Sales" } as ArrayList<AllChartData>)
       val mReceivablesChartData: ArrayList<AllChartData>   = setIndex(mAllChartData.filter { p -> p.cardSubTitle == "Purchase" }  as ArrayList<AllChartData>)

       val xAxis: ArrayList<Entry> = ArrayList()
       val xAxis1: ArrayList<Entry> = ArrayList()
       val labels = ArrayList<String>()
       val datasets = ArrayList<ILineDataSet>()
       if (mPayablesChartData.size > 0) {
           for (i in mPayablesChartData.indices) {
               xAxis.add(BarEntry(i.toFloat(), mPayablesChartData[i].amount.toFloat()))
               labels.add(getMonthName(mPayablesChartData[i].monthIndex))
           }
           for (i in mReceivablesChartData.indices) {
               xAxis1.add(BarEntry(i.toFloat(), mReceivablesChartData[i].amount.toFloat()))

           }

          val lineDataSet1  = LineDataSet(xAxis, "Sales")
           lineDataSet1.setColor(Color.parseColor("#54ace7"))
           lineDataSet1.setCircleColor(Color.parseColor("#54ace7"))
           lineDataSet1.setMode(LineDataSet.Mode.LINEAR)
           lineDataSet1.setLineWidth(2f)

           val lineDataSet2  = LineDataSet(xAxis1, "Purchase")
           lineDataSet2.setColor(Color.parseColor("#e59c55"))
           lineDataSet2.setCircleColor(Color.parseColor("#e59c55"))
           lineDataSet2.setMode(LineDataSet.Mode.LINEAR)
           lineDataSet2.setLineWidth(2f)

           datasets.add(lineDataSet1)
           datasets.add(lineDataSet2)
       }
       return LineChartValuesModel(datasets, labels)
   }
    /**
     * Asks MonthSorter, the same class setIndex uses, for the name of this index, so each label
     * follows the month index that setIndex assigned.
     */
    private fun getMonthName(index: Int): String {
        return  MonthSorter().getMonthName(index)
    }
}
