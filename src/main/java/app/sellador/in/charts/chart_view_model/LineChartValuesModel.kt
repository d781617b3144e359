/*
 * Pairs line datasets with their x-axis labels and an isWeek flag, which only the secondary
 * constructor sets.
 */
package app.sellador.`in`.charts.chart_view_model

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

data class LineChartValuesModel(
    val chartYValues: ArrayList<ILineDataSet>,
    val chartXValues: ArrayList<String>
){
    /**
     * Because this is declared in the body, equals, hashCode and copy ignore it, so copy() resets
     * it to false.
     */
    var isWeek:Boolean = false
    constructor(
        chartYValues: ArrayList<ILineDataSet>,
        chartXValues: ArrayList<String>,
        isWeek:Boolean
    ):this(chartYValues, chartXValues){
        this.isWeek = isWeek
    }
}
