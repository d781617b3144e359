/*
 * Turns a list of WorldMapData into a PieChartValuesModel, one pie slice per row labelled with
 * countryName. It pairs the slices with a fixed 27-color palette and a chart height read from
 * resources. The init block casts the list once, and parsedata fills the palette only when rows
 * exist. getColors exposes that palette, so it is empty until parsedata has run on a non-empty
 * list.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.parsing

import android.content.Context
import android.graphics.Color
import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.WorldMapData
import com.github.mikephil.charting.data.PieEntry

class WorldDataParsing(val list: Any,context: Context) {


    var mObject:java.util.ArrayList<WorldMapData>? = null
    var mContext:Context? = null
    private val colors = java.util.ArrayList<Int>()
    init {
        // list must be a java.util.ArrayList or construction throws; the element type is only
        // checked when parsedata reads an item.
        mObject = list as java.util.ArrayList<WorldMapData>
        mContext = context
    }


    /**
     * Returns the internal list itself, so it reflects every color added so far.
     */
    fun getColors(): ArrayList<Int> {
        return colors
    }

    fun parsedata():PieChartValuesModel{
        val yvalues = java.util.ArrayList<PieEntry>()

        if (mObject!!.size>0){
            for (i in 0..mObject!!.size-1) {
                // The Double amount becomes a Float, so 1234567.89 is stored as 1234567.875.
                yvalues.add(PieEntry(mObject!![i].amount.toFloat(), mObject!![i].countryName))

            }
            // Repeated calls on a non-empty list keep appending, since colors is never cleared:
            // two calls leave 54 colors.
            addColors()
        }
        return PieChartValuesModel(yvalues, colors,mContext!!.resources.getDimensionPixelSize(R.dimen.larget_chart_height))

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
