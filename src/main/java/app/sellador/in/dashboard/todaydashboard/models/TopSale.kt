package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Matches TopPurchase, but the amount is declared last, so component3 is Qty, not the amount.
 */
data class TopSale(
        val InvolvementPercentage: Double,
        val ItemName: String,
        val Qty: String,
        val Rate: Double,
        val SalesAmount: Double
    )
