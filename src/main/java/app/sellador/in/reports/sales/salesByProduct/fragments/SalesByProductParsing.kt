/*
 * Builds the ordered list of dashboard cells for the sales-by-product report from one
 * SalesByProductModel. The cells are previous and current sales cards, a geography tab combining
 * India, world and unallocated figures, horizontal bar charts for top categories and product
 * groups, and a table of top products. The order of the add calls is the order of the cells.
 * Results accumulate in fields, so every call of parseData appends to the same list and every call
 * of parseUnallocatedData adds to the same allocated totals.
 */
package app.sellador.`in`.reports.sales.salesByProduct.fragments

import android.content.Context
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.GeoModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.charts.models.UnAllocatedModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.sales.salesByProduct.models.CategoryData
import app.sellador.`in`.reports.sales.salesByProduct.models.GeographyData
import app.sellador.`in`.reports.sales.salesByProduct.models.GroupData
import app.sellador.`in`.reports.sales.salesByProduct.models.ProductData
import app.sellador.`in`.reports.sales.salesByProduct.models.SalesByProductModel
import app.sellador.`in`.reports.sales.salesByProduct.models.WorldMapData
import app.sellador.`in`.reports.sales.salesByProduct.parsing.GeoGraphyBasedParsing
import app.sellador.`in`.reports.sales.salesByProduct.parsing.SalesByProductGroup
import app.sellador.`in`.reports.sales.salesByProduct.parsing.SalesByTop10Product
import app.sellador.`in`.reports.sales.salesByProduct.parsing.WorldDataParsing

class SalesByProductParsing constructor(context: Context,model: SalesByProductModel) {

    var mObject: SalesByProductModel? = model
    var mContext: Context? = context
    var mChartList: ArrayList<ChartModel>? = ArrayList()
    /**
     * Running totals of the rows not named "undefined"; they are never reset, so they include
     * every earlier parseUnallocatedData call.
     */
    var indiaAllocatedvalue  = 0.0
    var worldAllocatedvalue  = 0.0

    fun parseData(): ArrayList<ChartModel> {


        // Only the first card is read; with no cards the value is a plain "0" with no rupee sign.
        val previousSales = if(mObject!!.model.cards.isNotEmpty())
            IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject!!.model.cards[0].pYAmount.toFloat()) else "0"

        val type = CardDashboardType.SimpleCardCell.ordinal
        mChartList!!.add(ChartModel(previousSales, 0,"PREVIOUS SALES",type,""))


        val currentSales = if(mObject!!.model.cards.isNotEmpty())
            IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject!!.model.cards[0].cYAmount.toFloat()) else "0"
            val typ = CardDashboardType.SimpleCardCell.ordinal
            mChartList!!.add(ChartModel(currentSales, 0,"CURRENT SALES",typ,""))


        with(parseGeoGraphyData()){
            val typee = CardDashboardType.TAB_Section.ordinal
            mChartList!!.add(ChartModel(this, 0,"GEOGRAPHY BASED SALES",typee,""))
        }

        // The cast requires the list to actually be an ArrayList at runtime, otherwise it throws
        // ClassCastException; the same holds for the other casts below.
        with(SalesByTop10Product(mObject!!.model.categoryData as ArrayList<CategoryData>)){

            val typeee = CardDashboardType.ChartOnlyCell.ordinal
            mChartList!!.add(ChartModel(this.parseData(),ChartType.HORIZONTALCHART.ordinal,"SALES BY TOP 10 PRODUCT CATEGORY",typeee,""))
        }

        with(SalesByProductGroup(mObject!!.model.groupData as ArrayList<GroupData>)){

            val typeeee = CardDashboardType.ChartOnlyCell.ordinal
            mChartList!!.add(ChartModel(this.parseData(),ChartType.HORIZONTALCHART.ordinal,"SALES BY PRODUCT GROUPS",typeeee,""))
        }

        val typeeeee = CardDashboardType.ListOnlyCell.ordinal
        mChartList!!.add(ChartModel(parseSalesByTop10Products(mObject!!.model.productData),0,"SALES BY TOP 10 PRODUCTS",typeeeee,""))

        return mChartList!!

    }

    /**
     * Makes one table row per product, in the order given, with the rupee-formatted amount; no
     * limit to ten is applied here.
     */
    private fun parseSalesByTop10Products(mObject: List<ProductData>): ArrayList<TableModel> {
            val tableModelList = ArrayList<TableModel>()

             for( mValue in mObject.indices){

                 tableModelList.add(TableModel(mObject[mValue].itemName,IndianLargeValueFormatter("\u20b9").getFormattedValue(mObject[mValue].amount.toFloat()),0,1,0))
             }
        return tableModelList



    }

    fun parseUnallocatedData(): UnAllocatedModel {
            // Rows are split on a case-insensitive match of the name to "undefined"; every other
            // row counts as allocated.
            val unallocatedIndiaList = mObject!!.model.geographyData.filter { it.stateName.toLowerCase() == "undefined" }
            val listofAllocatedIndia = mObject!!.model.geographyData.filter { it.stateName.toLowerCase() != "undefined" }

            val unallocatedworldList = mObject!!.model.worldMapData.filter { it.countryName.toLowerCase() == "undefined" }
            val listofAllocatedworld = mObject!!.model.worldMapData.filter { it.countryName.toLowerCase() != "undefined" }

            if(listofAllocatedIndia.isNotEmpty())
            {
                for (data in listofAllocatedIndia) {

                    // Adds to the field, not a local, so totals grow across calls; e.g. states at
                    // 100 and 50 plus an undefined row at 30 add 150 here.
                    indiaAllocatedvalue += data.amount
                }
            }

             if(listofAllocatedworld.isNotEmpty())
             {
                 for (data in listofAllocatedworld) {

                     worldAllocatedvalue += data.amount
                 }
        }

            // Only the first undefined row's amount is reported, formatted with an empty currency
            // symbol, or "0" when there is none; allocated totals are passed as raw numbers.
            return UnAllocatedModel( if(unallocatedIndiaList.isNotEmpty())IndianLargeValueFormatter("").getFormattedValue(unallocatedIndiaList[0].amount.toFloat()) else "0",
                indiaAllocatedvalue,
                if(unallocatedworldList.isNotEmpty()) IndianLargeValueFormatter("").getFormattedValue(unallocatedworldList[0].amount.toFloat()) else "0",
                worldAllocatedvalue
            )
    }


    private fun parseGeoGraphyData(): GeoModel {
        // Runs the India and world parsers with the context and computes the unallocated split
        // once per parseData call.
        return GeoModel(GeoGraphyBasedParsing(mObject!!.model.geographyData as ArrayList<GeographyData>,mContext!!).parsedata(),
            WorldDataParsing(mObject!!.model.worldMapData as ArrayList<WorldMapData>,mContext!!).parsedata(),
            parseUnallocatedData())
    }

}
