/*
 * Turns item sales into pie chart input: each ProductData becomes a PieEntry of its amount,
 * labelled with its itemName, in list order. Here colors is a local list, so each parsedata call
 * starts with a fresh palette of ten colors. The height comes from the same dimension resource as
 * the other pie parsers.
 */
package app.sellador.`in`.reports.sales.salesByProduct.parsing

import android.content.Context

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.sales.salesByProduct.models.ProductData

import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate

class SalesByTop10Products(val list: Any, context: Context) {
    var mObject: java.util.ArrayList<ProductData>?
    init {
        // Construction fails with ClassCastException if list is not an ArrayList, and element
        // types are not checked here.
        mObject = list as java.util.ArrayList<ProductData>
    }
    var mContext: Context? = context

    fun parsedata():PieChartValuesModel{
        val listvalues = arrayListOf<PieEntry>()
        val colors = arrayListOf<Int>()
         if (mObject!!.size>0){
             for (i in 0 until mObject!!.size){
                 var entry : PieEntry = PieEntry(mObject!!.get(i).amount.toFloat() , mObject!!.get(i).itemName)
                 listvalues.add(entry)
             }
             colors.add(ColorTemplate.rgb("#cdedfe"))
             colors.add(ColorTemplate.rgb("#9cdbfc"))
             colors.add(ColorTemplate.rgb("#6ac8fb"))
             colors.add(ColorTemplate.rgb("#38b6fa"))
             colors.add(ColorTemplate.rgb("#1fadf9"))
             colors.add(ColorTemplate.rgb("#06a4f9"))
             colors.add(ColorTemplate.rgb("#0583c7"))
             colors.add(ColorTemplate.rgb("#0473ae"))
             colors.add(ColorTemplate.rgb("#03527c"))
             colors.add(ColorTemplate.rgb("#02314b"))
             // Reverses the list in place, so the color added last comes first.
             colors.reverse()
         }
        val height = mContext!!.resources.getDimensionPixelSize(R.dimen.larget_chart_height)
        return PieChartValuesModel(listvalues, colors, height)
    }

}
