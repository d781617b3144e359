/*
 * Turns a list of state-level receivable records into pie-chart input. parsedata reads each
 * record's amount and stateName into a PieEntry, adds a fixed colour palette and a chart height
 * read from resources, and wraps all three in a PieChartValuesModel. The constructor casts the
 * list argument to ArrayList<GeographyData>, so an argument that is not an ArrayList fails at
 * construction, before parsedata runs.
 */
package app.sellador.`in`.reports.finance.ReceivableReport.parsing

import android.content.Context
import android.graphics.Color

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.reports.finance.models.GeographyData

import com.github.mikephil.charting.data.PieEntry

class GeoGraphyBasedParsing(val list: Any, context: Context) {

    /**
     * Shared with addColors and never cleared, so each parsedata call on a non-empty list appends
     * the 27-colour palette again.
     */
    var colors = ArrayList<Int>()
    var mObject:ArrayList<GeographyData>? = list as ArrayList<GeographyData>
    var mContext: Context? = context

    fun parsedata(): PieChartValuesModel {

        val data = ArrayList<PieEntry>()
        if (mObject!!.size>0){

            // Keeps list order: with three records, indices 0, 1 and 2 become three entries in
            // that order.
            for (i in 0..mObject!!.size-1){
                var am:Float = mObject!!.get(i).amount.toFloat()
                var t:String = mObject!!.get(i).stateName
                data.add(PieEntry(am,t))

            }
           // Colours are added only when there is data, so an empty list gives a model with no
           // entries and no colours.
           addColors()
        }

        // Height is read in pixels from the dimension resource, even when the list is empty.
        var h:Int = mContext!!.resources.getDimensionPixelSize(R.dimen.larget_chart_height)
        return PieChartValuesModel(data,colors,h)
    }

    private fun addColors(){
        colors.add(Color.parseColor("#2a383c"))
        colors.add(Color.parseColor("#334246"))
        colors.add(Color.parseColor("#3B4B50"))
        colors.add(Color.parseColor("#44555A"))
        colors.add(Color.parseColor("#4C5F64"))
        colors.add(Color.parseColor("#55696E"))
        colors.add(Color.parseColor("#5D7278"))
        colors.add(Color.parseColor("#667C82"))
        colors.add(Color.parseColor("#6E868C"))
        colors.add(Color.parseColor("#779096"))
        colors.add(Color.parseColor("#7F99A0"))
        colors.add(Color.parseColor("#88a3aa"))

        colors.add(Color.parseColor("#97aeb5"))
        colors.add(Color.parseColor("#a5bac0"))


        colors.add(Color.parseColor("#c3d1d5"))
        colors.add(Color.parseColor("#e1e8ea"))
        colors.add(Color.parseColor("#E4EAEC"))
        colors.add(Color.parseColor("#E6ECEE"))
        colors.add(Color.parseColor("#E9EEF0"))
        colors.add(Color.parseColor("#ECF0F2"))
        colors.add(Color.parseColor("#EFF2F4"))
        colors.add(Color.parseColor("#F1F5F5"))
        colors.add(Color.parseColor("#F4F7F7"))
        colors.add(Color.parseColor("#F7F9F9"))
        colors.add(Color.parseColor("#FAFBFB"))
        colors.add(Color.parseColor("#FCFDFD"))
        colors.add(Color.parseColor("#FFFFFF"))

    }
}
