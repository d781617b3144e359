/*
 * Turns a list of GeographyData into a PieChartValuesModel. The constructor casts the list and
 * keeps the context, then parsedata makes one pie slice per row, labelled with stateName. It pairs
 * the slices with a fixed 27-color palette and a chart height read from resources. The palette is
 * filled only when rows exist, so an empty list gives no slices and no colors.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.parsing

import android.content.Context
import android.graphics.Color
import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.GeographyData
import com.github.mikephil.charting.data.PieEntry

class GeoGraphyBasedParsing {
    val list: Any
    var mObject: java.util.ArrayList<GeographyData>? = null
    var mContext: Context? = null
    var colors = java.util.ArrayList<Int>()

    /**
     * list must be a java.util.ArrayList or this cast throws; the element type is not checked
     * until parsedata reads an item.
     */
    constructor(list: Any, context: Context) {
        this.list = list
        mObject = this.list as java.util.ArrayList<GeographyData>
        this.mContext = context
    }

    fun parsedata(): PieChartValuesModel {
        var yvalues = java.util.ArrayList<PieEntry>()
        if (mObject!!.size > 0) {
            for (i in 0..mObject!!.size - 1) {
                // Amount is narrowed from Double to Float, so 1234567.89 becomes 1234567.875 in
                // the slice.
                yvalues.add(PieEntry(mObject!![i].amount.toFloat(), mObject!![i].stateName))

            }
            // colors is never cleared, so each call on a non-empty list appends 27 more: two calls
            // leave 54.
            addColors()
        }
        return   PieChartValuesModel(yvalues,colors,mContext!!.getResources().getDimensionPixelSize(R.dimen.larget_chart_height))

    }

    private fun addColors() {

        colors.add(Color.parseColor("#63507C"))
        colors.add(Color.parseColor("#6A5782"))
        colors.add(Color.parseColor("#715F89"))
        colors.add(Color.parseColor("#78668F"))
        colors.add(Color.parseColor("#7F6E96"))
        colors.add(Color.parseColor("#86759C"))
        colors.add(Color.parseColor("#8D7DA3"))
        colors.add(Color.parseColor("#9484A9"))
        colors.add(Color.parseColor("#9B8CB0"))
        colors.add(Color.parseColor("#A293B6"))
        colors.add(Color.parseColor("#A99BBD"))
        colors.add(Color.parseColor("#B0A2C3"))
        colors.add(Color.parseColor("#B5A8C7"))
        colors.add(Color.parseColor("#BAADCA"))
        colors.add(Color.parseColor("#BEB3CE"))
        colors.add(Color.parseColor("#C3B9D2"))
        colors.add(Color.parseColor("#C8BED5"))
        colors.add(Color.parseColor("#CDC4D9"))
        colors.add(Color.parseColor("#D2C9DC"))
        colors.add(Color.parseColor("#D7CFE0"))
        colors.add(Color.parseColor("#DBD5E4"))
        colors.add(Color.parseColor("#E0DAE7"))
        colors.add(Color.parseColor("#E5E0EB"))
        colors.add(Color.parseColor("#ECE8F0"))
        colors.add(Color.parseColor("#F2F0F5"))
        colors.add(Color.parseColor("#F9F7FA"))
        colors.add(Color.parseColor("#FFFFFF"))
    }
}
