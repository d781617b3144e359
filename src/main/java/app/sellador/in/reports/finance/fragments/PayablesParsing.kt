/*
 * Turns a payable finance model into the ordered list of dashboard cells: two summary cards, a
 * geography tab, an ageing bar chart, a filterable vendor table and a purchase-versus-AP bar
 * chart. parseData drives the whole path, calling private helpers and separate parsing classes for
 * geography, world map, ageing and purchase data. The chart list and the two allocated totals are
 * instance fields that are never cleared, so a second parseData call on the same instance appends
 * another full set of cells and adds the allocated sums again.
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
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.DayBucket
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.GeographyData
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.PaybleFinanceModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.SalesPurchaseVsAPAR
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.TopTen
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.WorldMapData
import app.sellador.`in`.reports.finance.PayableFinanceReport.parsing.GeoGraphyBasedParsing
import app.sellador.`in`.reports.finance.PayableFinanceReport.parsing.WorldDataParsing
import app.sellador.`in`.reports.finance.models.PurchaseVsAPParsing
import app.sellador.`in`.reports.finance.parsing.ARByAgingCategoryParsing

/**
 * Wraps one model and context; all nullable fields are set from non-null constructor arguments and
 * later read through !!.
 */
class PayablesParsing(context: Context, model: PaybleFinanceModel) {

    var mObject: PaybleFinanceModel? = model
    var mContext: Context? = context
    /**
     * Running sum of allocated state amounts, added to by parseUnallocatedData and never reset;
     * worldAllocatedvalue does the same for countries.
     */
    var indiaAllocatedvalue: Double = 0.0
    var worldAllocatedvalue: Double = 0.0
    /**
     * parseData returns this same list object, so the caller holds the instance's list rather than
     * a copy.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList()

    fun parseData(): ArrayList<ChartModel>{
        // Only the first card is read; with no cards, both the AP total and the vendor count fall
        // back to "0".
        val totalAP = if (mObject!!.model.cards.isNotEmpty()) {
            IndianLargeValueFormatter("₹").getFormattedValue(mObject!!.model.cards[0].totalAP.toFloat())
        } else {
            "0"
        }
        val totalVendors = if (mObject!!.model.cards.isNotEmpty()) {
            mObject!!.model.cards[0].totalVendor
        } else {
            "0"
        }

        // The order of these adds sets the order of the cells on the dashboard.
        mChartList!!.add(ChartModel(totalVendors,0,"TOTAL VENDORS", CardDashboardType.SimpleCardCell.ordinal, ""))
        mChartList!!.add(ChartModel(totalAP, 0, "TOTAL AP", CardDashboardType.SimpleCardCell.ordinal, ""))

        // Building the geography model also runs parseUnallocatedData, which updates the allocated
        // totals as a side effect.
        val geoModel = parseGeoGraphyData()
        mChartList!!.add(ChartModel(geoModel,0,"GEOGRAPHY BASED AP",CardDashboardType.TAB_Section.ordinal, ""))

        // The cast throws ClassCastException if the model's list is not an ArrayList.
        val topCustomerList = mObject!!.model.dayBucket as ArrayList<DayBucket>
        val agingCategoryParsing = ARByAgingCategoryParsing(topCustomerList)
        val agingCategoryModel = agingCategoryParsing.parseData()
        mChartList!!.add(ChartModel(agingCategoryModel,ChartType.BARCHART.ordinal,"AR BY AGEING CATEGORY", CardDashboardType.ChartOnlyCell.ordinal, ""))

        // The bucket labels become the filter options, while the top-ten vendors become the table
        // rows.
        val dayBucketList = getDayBucketList(mObject!!.model.dayBucket)
        val accountReceivable = parseAccountReceivable(mObject!!.model.topTen)
        val tableModel =
            FilterListTableModel(dayBucketList, false, true, accountReceivable,0)
        mChartList!!.add(ChartModel(tableModel, 0, "ACCOUNT PAYABLES", CardDashboardType.FilterListCell.ordinal, ""))

        val purchaseVsAR = mObject!!.model.salesPurchaseVsAPAR as ArrayList<SalesPurchaseVsAPAR>
        val purchaseVsARParsing = PurchaseVsAPParsing(purchaseVsAR)
        val purchaseVsARModel = purchaseVsARParsing.parsedata()

        mChartList!!.add(ChartModel(purchaseVsARModel,ChartType.BARCHART.ordinal,"PURCHASE VS AP", CardDashboardType.ChartOnlyCell.ordinal, ""))

        return mChartList!!
    }

    /**
     * Prepends a fixed "As of Now" label to the bucket labels in their original order, so buckets
     * "0-30" and "31-60" give ["As of Now", "0-30", "31-60"]. An empty list gives only "As of
     * Now".
     */
    private fun getDayBucketList(dayBucket: List<DayBucket>): ArrayList<String> {
        val dayBucketList = ArrayList<String>()
        dayBucketList.add("As of Now")
        for (i in dayBucket.indices) {
            dayBucketList.add(dayBucket[i].dayBucket)
        }
        return dayBucketList
    }

    /**
     * Builds one row per entry, pairing the vendor name with its rupee-formatted amount; a null
     * entry throws at the !!.
     */
    private fun parseAccountReceivable(topTen: List<TopTen?>):ArrayList<TableModel>{
        val tableModelList = ArrayList<TableModel>()
        for (i in topTen.indices) {
            val name = topTen[i]!!.vendorName
            val budget = "Total Payable. : ${IndianLargeValueFormatter("₹").getFormattedValue(
                topTen[i]!!.amount.toFloat())}"
            val tableModel = TableModel(name, budget, 0, 1, 0)
            tableModelList.add(tableModel)
        }
        return tableModelList
    }

    /**
     * Produces the same rows as parseAccountReceivable, but each row also carries the full bucket
     * label list, built the same way as getDayBucketList.
     */
    private fun parseAccountReceivables(topTen: List<TopTen?>,dayBucket: List<DayBucket>): ArrayList<TableModel> {
        val tableModelList = ArrayList<TableModel>()

        val dayBucketList = ArrayList<String>()
        dayBucketList.add("As of Now")
        for (i in dayBucket.indices) {
            dayBucketList.add(dayBucket[i].dayBucket)
        }

        for (i in topTen.indices) {
            val name = topTen[i]!!.vendorName
            val budget = "Total Payable. : ${IndianLargeValueFormatter("₹").getFormattedValue(
                topTen[i]!!.amount.toFloat())}"
            val tableModel = TableModel(name, budget, dayBucketList, false, true)
            tableModelList.add(tableModel)
        }
        return tableModelList
    }

    // Entries named "undefined" are the unallocated amounts; all others add up to the allocated totals.
    fun parseUnallocatedData(): UnAllocatedModel{
        // The comparison is made after lowercasing, so "Undefined" or "UNDEFINED" also count as
        // unallocated.
        val geographyDataUnallocated = mObject!!.model.geographyData.filter {
            it.stateName.toLowerCase() == "undefined"
        }
        val geoddata = mObject!!.model.geographyData.filter {
            it.stateName.toLowerCase() != "undefined"
        }
        val worldMapDataUnallocated = mObject!!.model.worldMapData.filter {
            it.countryName.toLowerCase() == "undefined"
        }
        val worldMapData = mObject!!.model.worldMapData.filter {
            it.countryName.toLowerCase() != "undefined"
        }

        // Adds onto the field's current value, so state amounts 100 and 250 raise it by 350 on
        // every call.
        if (geoddata.isNotEmpty()) {
            geoddata.forEach {
                indiaAllocatedvalue+=it.amount
            }
        }
        if (worldMapData.isNotEmpty()) {
            worldMapData.forEach {
                worldAllocatedvalue+=it.amount
            }
        }
        // Only the first "undefined" entry is used; any further ones are ignored. It is formatted
        // with an empty prefix, unlike the rupee-prefixed card values.
        val unallocatedvalue = if (geographyDataUnallocated.isNotEmpty()) {
            IndianLargeValueFormatter("").getFormattedValue(geographyDataUnallocated[0].amount.toFloat())
        } else {
            "0"
        }
        val unallocatedvalue2 = if(worldMapDataUnallocated.isNotEmpty()){
            IndianLargeValueFormatter("").getFormattedValue(worldMapDataUnallocated[0].amount.toFloat())
        }else{
            "0"
        }
        // Unallocated amounts go in as formatted strings, while allocated totals go in as raw
        // doubles.
        return UnAllocatedModel(unallocatedvalue,indiaAllocatedvalue,unallocatedvalue2,worldAllocatedvalue)
    }

    /**
     * Combines the state-level and world-level parsed data with the allocation summary; the casts
     * throw if either list is not an ArrayList.
     */
    private fun parseGeoGraphyData(): GeoModel{
        val geographyData = mObject!!.model.geographyData as ArrayList<GeographyData>
        val geographyDataList = GeoGraphyBasedParsing(geographyData,mContext!!)
        val geoData = geographyDataList.parsedata()
        val worldMapData = mObject!!.model.worldMapData as ArrayList<WorldMapData>
        val geographyDataList2 = WorldDataParsing(worldMapData,mContext!!)
        val allWorldModel = geographyDataList2.parsedata()

        val unAllocatedModel = parseUnallocatedData()

        return GeoModel(geoData, allWorldModel,unAllocatedModel)
    }

}
