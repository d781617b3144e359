package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * SalesAmount is a Double, so sums may show small binary rounding errors.
 */
data class TopCustomer(
        val CustomerName: String,
        val SalesAmount: Double
)
