/*
 * Groups the indiaData and worldData PieChartValuesModel datasets with an UnAllocatedModel; every
 * field is reassignable.
 */
package app.sellador.`in`.charts.models

import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel

data class GeoModel(
    var indiaData: PieChartValuesModel,
    var worldData: PieChartValuesModel,
    var unAllocatedModel: UnAllocatedModel
)
