package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Growth is stored as given, not computed from the two amounts.
 */
data class Card(
    val CardName: String,
    val CardSubTitle: String,
    val CardTitle: String,
    val Growth: Double,
    val TodayAmount: Double,
    val YesterdayAmount: Double
)
