/*
 * Bundles bar datasets and their x-axis labels with label-shaping options (maxLength,
 * tailingDotsEnabled, isUpperCaseEnable). The secondary constructors let callers set maxLength or
 * upper-casing alone while the other options take defaults.
 */
package app.sellador.`in`.charts.chart_view_model

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

data class BarChartValuesModel(
    val chartYValues: ArrayList<IBarDataSet>,
    val chartXValues: ArrayList<String>,
    var maxLength: Int = 3,
    var tailingDotsEnabled: Boolean? = false,
    var isUpperCaseEnable:Boolean? = false
){
    constructor(
        chartYValues: ArrayList<IBarDataSet>,
        chartXValues: ArrayList<String>,
        maxLength: Int
    ):this(chartYValues, chartXValues, maxLength, false, false)

    /**
     * Keeps maxLength at 3, the primary constructor's default, and turns tailing dots off.
     */
    constructor(
        chartYValues: ArrayList<IBarDataSet>,
        chartXValues: ArrayList<String>,
        isUpperCaseEnable:Boolean
    ):this(chartYValues, chartXValues, 3, false, isUpperCaseEnable)
}
