/*
 * Holds pie entries with their colour list and an optional height, which stays null unless the
 * three-argument constructor is used.
 */
package app.sellador.`in`.charts.chart_view_model

import com.github.mikephil.charting.data.PieEntry

data class PieChartValuesModel(
    val chartYValues: ArrayList<PieEntry>,
    val colorslist: ArrayList<Int>
){
    /**
     * Because this is a body property, equals, hashCode and copy leave it out.
     */
    var height:Int? = null
    constructor(
        chartYValues: ArrayList<PieEntry>,
        colorslist: ArrayList<Int>,
        height:Int
    ):this(chartYValues, colorslist){
        this.height = height
    }
}
