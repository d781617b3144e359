/*
 * Turns per-state sales into pie chart input: each GeographyData becomes a PieEntry valued at its
 * amount and labelled with its stateName, in list order. The constructor casts the untyped list
 * once, and parsedata then builds the entries, has addColors fill the colors field and reads the
 * chart height from resources. It returns all three together in a PieChartValuesModel.
 */
package app.sellador.`in`.reports.sales.salesByProduct.parsing

import android.content.Context
import android.graphics.Color

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.sales.salesByProduct.models.GeographyData

import com.github.mikephil.charting.data.PieEntry

class GeoGraphyBasedParsing(val list: Any, context: Context) {
    var colors = java.util.ArrayList<Int>()
    var mObject: java.util.ArrayList<GeographyData>?
    init {
        // Only the ArrayList part of this cast is checked at runtime, so a list with other element
        // types passes here and fails later, when parsedata reads amount.
        mObject = list as java.util.ArrayList<GeographyData>
    }
    var mContext: Context? = context

    fun parsedata():PieChartValuesModel{
        val listvalues = arrayListOf<PieEntry>()
        // For an empty list, addColors is skipped and the entry list stays empty.
        if (mObject!!.size>0){
            for (i in 0 until mObject!!.size){
                // Example: an amount of 1250 becomes a slice of value 1250.0f.
                var entry : PieEntry = PieEntry(mObject!!.get(i).amount.toFloat() , mObject!!.get(i).stateName)
                listvalues.add(entry)
            }
            addColors()
        }
        val height = mContext!!.resources.getDimensionPixelSize(R.dimen.larget_chart_height)
        return PieChartValuesModel(listvalues, colors, height)
    }

    /**
     * Appends 27 fixed colors, in this order, to the colors field.
     */
    private fun addColors() {
        colors.add(Color.parseColor("#02314B"))
        colors.add(Color.parseColor("#053C5B"))
        colors.add(Color.parseColor("#07486B"))
        colors.add(Color.parseColor("#0A537A"))
        colors.add(Color.parseColor("#0D5E8A"))
        colors.add(Color.parseColor("#0F699A"))
        colors.add(Color.parseColor("#1275AA"))
        colors.add(Color.parseColor("#1480BA"))
        colors.add(Color.parseColor("#178BCA"))
        colors.add(Color.parseColor("#1A96D9"))
        colors.add(Color.parseColor("#1CA2E9"))
        colors.add(Color.parseColor("#1FADF9"))
        colors.add(Color.parseColor("#2FB3F9"))
        colors.add(Color.parseColor("#3FB9FA"))
        colors.add(Color.parseColor("#4EBEFA"))
        colors.add(Color.parseColor("#5EC4FB"))
        colors.add(Color.parseColor("#6ECAFB"))
        colors.add(Color.parseColor("#7ED0FC"))
        colors.add(Color.parseColor("#8ED6FC"))
        colors.add(Color.parseColor("#9EDCFD"))
        colors.add(Color.parseColor("#ADE1FD"))
        colors.add(Color.parseColor("#BDE7FE"))
        colors.add(Color.parseColor("#CDEDFE"))
        colors.add(Color.parseColor("#DAF2FE"))
        colors.add(Color.parseColor("#E6F6FF"))
        colors.add(Color.parseColor("#F3FBFF"))
        colors.add(Color.parseColor("#FFFFFF"))
    }

}
