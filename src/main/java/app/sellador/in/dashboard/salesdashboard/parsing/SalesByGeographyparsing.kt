/*
 * Converts geography sales records into pie-chart data: one slice per state, sized by its amount
 * and labelled with the state name. A colour list is pooled from four ColorTemplate palettes and
 * returned with the slices.
 */
package app.sellador.`in`.dashboard.salesdashboard.parsing

import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.dashboard.salesdashboard.models.GeographyData
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate
import java.util.Random

class SalesByGeographyparsing(val list: Any) {
    var mObject: ArrayList<GeographyData>? = null
    init {
        mObject = list as ArrayList<GeographyData>
    }

    fun parsedata() : PieChartValuesModel {
        val rnd = Random()
        val entries=ArrayList<PieEntry>()
        val mTraceColor= ArrayList<Int>()
        var mColors=ArrayList<Int>()
        // The palettes are appended in a fixed order (MATERIAL, JOYFUL, LIBERTY, then VORDIPLOM),
        // which sets the order of colours in the returned list.
        for (c in ColorTemplate.MATERIAL_COLORS) {
            mColors!!.add(c)
        }
        for (c in ColorTemplate.JOYFUL_COLORS) {
            mColors!!.add(c)
        }
        for (c in ColorTemplate.LIBERTY_COLORS) {
            mColors!!.add(c)
        }
        for (c in ColorTemplate.VORDIPLOM_COLORS) {
            mColors!!.add(c)
        }

        // With no records, the model gets neither entries nor colours. Otherwise every pooled
        // colour is copied, however many slices there are.
        if (mObject?.size!!>0) {
            for (i in 0 until mObject?.size!!) {

                entries.add(PieEntry(mObject!![i].amount.toFloat(),mObject!![i].stateName)
                )

            }

            for (i in 0 until  mColors!!.size)
            {
                mTraceColor.add(mColors!![i])

            }
        }
        return PieChartValuesModel(entries,mTraceColor)

    }

}
