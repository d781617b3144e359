/*
 * Turns a purchase inventory report model into an ordered list of dashboard entries. The list
 * holds two rupee-formatted summary cards for the previous and current purchase amounts, then two
 * horizontal charts built by the category and group parsers, then a product table. The constructor
 * stores the model and context. parseData then reads the model and appends every entry to this
 * instance's list.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.fragments

import android.content.Context

import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.CategoryData
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.GroupData
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.ProductData
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.PurchaseInventoryModel
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.parsing.PurchaseByProductGroups
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.parsing.PurchaseByTop10Product

import java.util.ArrayList

class PurchaseInventoryParsing(context: Context, model: PurchaseInventoryModel) {
    /**
     * The init block assigns this field, so the `!!` dereferences in parseData do not fail on it.
     */
    var mObject: PurchaseInventoryModel? = null
    var mContext:Context?
    var mChartList:ArrayList<ChartModel>? = ArrayList()
    init {
        mObject = model
        mContext = context
    }

    fun parseData():ArrayList<ChartModel>{
        // Both cards read the first element of cards. That list must have at least one entry, or
        // this throws IndexOutOfBoundsException.
        mChartList!!.add(
            ChartModel(
                IndianLargeValueFormatter("₹").getFormattedValue(mObject!!.model.cards[0].pYAmount.toFloat()), 0, "PREVIOUS PURCHASE", CardDashboardType.SimpleCardCell.ordinal, "")
        )
        mChartList!!.add(
            ChartModel(
                IndianLargeValueFormatter("₹").getFormattedValue(mObject!!.model.cards[0].cYAmount.toFloat()), 0, "CURRENT PURCHASE", CardDashboardType.SimpleCardCell.ordinal, "")
        )
        // The category and group parsers each turn their list into chart data. In this slot the
        // cards and the table pass 0 instead of a ChartType ordinal.
        mChartList!!.add(
            ChartModel(
                PurchaseByTop10Product(mObject!!.model.categoryData as ArrayList<CategoryData>).parseData(), ChartType.HORIZONTALCHART.ordinal, "PURCHASE BY TOP 10 PRODUCT CATEGORY", CardDashboardType.ChartOnlyCell.ordinal, "")
        )

        mChartList!!.add(
            ChartModel(
                PurchaseByProductGroups(mObject!!.model.groupData as ArrayList<GroupData>).parseData(), ChartType.HORIZONTALCHART.ordinal, "PURCHASE BY PRODUCT GROUPS", CardDashboardType.ChartOnlyCell.ordinal, "")
        )

        // The product rows come from the private helper below and are shown as a list-only cell.
        mChartList!!.add(
            ChartModel(
                parsePurchaseByTop10Products(mObject!!.model.productData), 0, "PURCHASE BY TOP 10 PRODUCTS", CardDashboardType.ListOnlyCell.ordinal, "")
        )
        // This returns the field itself, so each call appends five more entries to the same list.
        return mChartList!!
    }


    /**
     * Builds one row per product in input order, from its item name and its amount formatted in
     * rupees. An empty list gives no rows.
     */
    private fun parsePurchaseByTop10Products(mObject: List<ProductData>):ArrayList<TableModel>{
        val mArray = ArrayList<TableModel>()
        for (index in mObject.indices) {
            mArray.add(
                TableModel(
                    mObject[index].itemName,
                    IndianLargeValueFormatter("₹")
                        .getFormattedValue(mObject[index].amount.toFloat()), 0, 1, 0))
        }
        return mArray
    }
}
