/*
 * Builds pie chart input from a product list. Each product becomes one slice, valued by its amount
 * and labelled with its item name. The slices come with ten fixed colours and a pixel height read
 * from a dimension resource, all packed into one model.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.parsing

import android.content.Context
import android.graphics.Color
import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.ProductData
import com.github.mikephil.charting.data.PieEntry

class PurchaseByTop10Products(val list: Any, context: Context) {
    var mObject : ArrayList<ProductData>? = list as ArrayList<ProductData>
    var mContext: Context? = context

    fun parsedata(): PieChartValuesModel{
        var pieEntry : ArrayList<PieEntry> = ArrayList()
        val colors: ArrayList<Int> = ArrayList()
        // With an empty list, both slices and colours stay empty, but the height is still read and
        // returned.
        if (mObject!!.size > 0){
            val size = mObject!!.size - 1
            for (i in 0..size){
                pieEntry.add(PieEntry(mObject!![i].amount.toFloat(),mObject!![i].itemName))
            }
            colors.add(Color.rgb(213, 0, 0))
            colors.add(Color.rgb(183, 28, 28))
            colors.add(Color.rgb(198, 40, 40))
            colors.add(Color.rgb(211, 47, 47))
            colors.add(Color.rgb(229, 57, 53))
            colors.add(Color.rgb(244, 67, 54))
            colors.add(Color.rgb(239, 83, 80))
            colors.add(Color.rgb(229, 115, 115))
            colors.add(Color.rgb(239, 154, 154))
            colors.add(Color.rgb(255, 205, 210))
            // Reversing moves the last colour added to the front, so slice 0 gets rgb(255, 205,
            // 210) and slice 9 gets rgb(213, 0, 0).
            colors.reverse()
        }
        // Needs a non-null context; the dimension is converted to whole pixels for the current
        // screen density.
        val height = mContext!!.resources.getDimensionPixelSize(R.dimen.larget_chart_height)
        return PieChartValuesModel(pieEntry,colors,height)
    }
}
