package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Qty is text, while PurchaseAmount and Rate are Doubles.
 */
data class TopPurchase(
        val InvolvementPercentage: Double,
        val ItemName: String,
        val PurchaseAmount: Double,
        val Qty: String,
        val Rate: Double
    )
