package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * monthIndex alone is var; reassigning it changes equals and hashCode.
 */
data class AllChartData(
    val Amount: Double,
    val CardName: String,
    val CardSubTitle: String,
    val CardTitle: String,
    val MonthsName: String,
    var monthIndex:Int
)
