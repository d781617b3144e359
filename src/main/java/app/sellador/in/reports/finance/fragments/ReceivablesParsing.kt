/*
 * Turns a ReceivableModel into the ordered list of ChartModel entries for the receivables
 * dashboard. parseData appends, in a fixed order, two summary cards, a geography tab, an ageing
 * bar chart, a filterable customer list and a sales-versus-AR chart, and hands chart building to
 * separate parsing classes. The geography entry bundles state and world parsing with unallocated
 * totals from parseUnallocatedData, which splits rows on a name of "undefined". mChartList and the
 * two allocated totals are fields, so their contents carry over from one call to the next.
 */
package app.sellador.`in`.reports.finance.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.FilterListTableModel
import app.sellador.`in`.charts.models.GeoModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.charts.models.UnAllocatedModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.finance.ReceivableReport.parsing.GeoGraphyBasedParsing
import app.sellador.`in`.reports.finance.ReceivableReport.parsing.WorldDataParsing
import app.sellador.`in`.reports.finance.models.DayBucket
import app.sellador.`in`.reports.finance.models.GeographyData
import app.sellador.`in`.reports.finance.models.ReceivableModel
import app.sellador.`in`.reports.finance.models.SalesPurchaseVsAPAR
import app.sellador.`in`.reports.finance.models.SalesVsARParsing
import app.sellador.`in`.reports.finance.models.TopTen
import app.sellador.`in`.reports.finance.models.WorldMapData
import app.sellador.`in`.reports.finance.parsing.DayBucketParsing

import java.util.ArrayList

/**
 * Every method dereferences the model and context with !!, so both must stay non-null for the
 * object's lifetime.
 */
class ReceivablesParsing(context: Context,model:ReceivableModel) {
     var mObject:ReceivableModel? = model
     var mContext: Context? = context
     /**
      * Entries are only ever appended here, never cleared, so each parseData call adds six more.
      */
     var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    /**
     * Running sums that parseUnallocatedData adds to; they start at zero and are not reset between
     * calls.
     */
    var indiaAllocatedvalue = 0.0
    var worldAllocatedvalue = 0.0

    /**
     * Returns entries in the order they are added. Only cards[0] is read, and an empty cards list
     * gives "0" for both cards. The dayBucket and salesPurchaseVsAPAR lists are cast to ArrayList,
     * so they must be ArrayList instances at runtime.
     */
    fun parseData(): ArrayList<ChartModel>  {
        ////TOTAL CUSTOMER CARD
        mChartList!!.add(ChartModel(if((mObject!!.model.cards.isEmpty()) == false) mObject!!.model.cards[0].totalCustomers else "0",0,"TOTAL CUSTOMERS",CardDashboardType.SimpleCardCell.ordinal,""))

        ////TOTAL AR
        mChartList!!.add(ChartModel(if((mObject!!.model.cards.isEmpty()) == false) IndianLargeValueFormatter("₹").getFormattedValue(mObject!!.model.cards[0].totalAR.toFloat()) else "0",0,"TOTAL AR",CardDashboardType.SimpleCardCell.ordinal,""))



        //////GeoGraphyBasedParsing
        mChartList!!.add(ChartModel(parseGeoGraphyData(),0,"GEOGRAPHY BASED AR",CardDashboardType.TAB_Section.ordinal, ""))

        ////AReceivableByAgeingCategory
    mChartList!!.add(ChartModel(DayBucketParsing(mObject!!.model.dayBucket as ArrayList<DayBucket>).parseData(),ChartType.BARCHART.ordinal,"AR BY AGEING CATEGORY",CardDashboardType.ChartOnlyCell.ordinal, ""))

        /////ACCOUNT RECEIVABLE
        mChartList!!.add(ChartModel(FilterListTableModel(getDayBucketList(mObject!!.model.dayBucket),true,false,parseAccountReceivable(mObject!!.model.topTen),0), 0,"ACCOUNT RECEIVABLES", CardDashboardType.FilterListCell.ordinal,""))

        ////////SalesVSAR
        mChartList!!.add(ChartModel(SalesVsARParsing(mObject!!.model.salesPurchaseVsAPAR as ArrayList<SalesPurchaseVsAPAR>).parsedata(),ChartType.BARCHART.ordinal,"SALES VS AR", CardDashboardType.ChartOnlyCell.ordinal,""))

        return mChartList!!
    }

    fun parseUnallocatedData():UnAllocatedModel
    {
       // Names are compared in lower case, so "Undefined" also counts as unallocated. Example:
       // states A=100, B=50 and undefined=30 add 150 to indiaAllocatedvalue and report 30 as
       // unallocated.
       val geoIndian = mObject!!.model.geographyData.filter { it.stateName.toLowerCase() == "undefined" }
        val geoIndiaAllocated = mObject!!.model.geographyData.filter { it.stateName.toLowerCase() != "undefined" }
           val geoWorld = mObject!!.model.worldMapData.filter { it.countryName.toLowerCase() == "undefined" }
        val  geoWorldAllocated= mObject!!.model.worldMapData.filter { it.countryName.toLowerCase() != "undefined" }


        if(geoIndiaAllocated.isNotEmpty())
        {
            for(i in geoIndiaAllocated)
            {
                indiaAllocatedvalue += i.amount
            }

        }

        if(geoWorldAllocated.isNotEmpty())
        {
            for(i in geoWorldAllocated)
            {
                worldAllocatedvalue += i.amount
            }

        }


     // Only the first "undefined" row's amount is shown, formatted with no currency symbol. If
     // there is no such row, the text is "0", while the allocated values are passed through as raw
     // doubles.
     return UnAllocatedModel(
         if(geoIndian.isNotEmpty()) IndianLargeValueFormatter("").getFormattedValue(geoIndian[0].amount.toFloat()) else "0",indiaAllocatedvalue,if(geoWorld.isNotEmpty()) IndianLargeValueFormatter("").getFormattedValue(geoWorld[0].amount.toFloat()) else "0",worldAllocatedvalue)
    }

    /**
     * Builds the geography tab from state parsing, world parsing and parseUnallocatedData. Because
     * of that, each call also adds again to the allocated sums.
     */
    private fun parseGeoGraphyData(): GeoModel {

        return GeoModel(GeoGraphyBasedParsing(mObject!!.model.geographyData as ArrayList<GeographyData>,mContext!!).parsedata(),  WorldDataParsing(mObject!!.model.worldMapData as ArrayList<WorldMapData>,mContext!!).parsedata(),parseUnallocatedData())
    }


    /**
     * The result is "As of Now" followed by each bucket's label in input order. For example,
     * buckets "0-30" and "31-60" give [As of Now, 0-30, 31-60], and an empty list gives only "As
     * of Now".
     */
    private fun getDayBucketList(mDayBucket:List<DayBucket>):ArrayList<String>
    {
        val lables = ArrayList<String>()
        lables.add("As of Now")

        for (i in 0 until mDayBucket.size) {
                lables.add(mDayBucket[i].dayBucket)
        }

        return lables
    }

    /**
     * Makes one row per entry, in input order, with the amount formatted in rupees. The parameter
     * shadows the mObject field inside this method.
     */
    private fun parseAccountReceivable(mObject:List<TopTen>):ArrayList<TableModel>
    {

        val table = ArrayList<TableModel>()

        for(i in 0 until mObject.size)
        {
            table.add(
                TableModel(
                    mObject[i].customerName,
                    "Total Rec. : ${IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].amount.toFloat())}",
                    0,
                    1,
                    0
                )
            )
        }

        return table
    }


    /**
     * Builds the same customer rows as parseAccountReceivable, but each row carries the full
     * bucket label list and two true flags, through a different TableModel constructor.
     */
    private fun parseAccountReceivables(mObject:List<TopTen>,mDayBucket:List<DayBucket>):ArrayList<TableModel>
    {

        val table = ArrayList<TableModel>()

        val lables = ArrayList<String>()
        lables.add("As of Now")
        for (i in 0 until mDayBucket.size) {
                lables.add(mDayBucket[i].dayBucket)
        }

        for(i in 0 until mObject.size)
        {
            table.add(
                TableModel(
                    mObject[i].customerName,
                    "Total Rec. : ${IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].amount.toFloat())}",
                    lables,
                    true,
                    true
                )
            )
        }

        return table
    }
}
