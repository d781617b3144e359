package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * Same shape as ProductBasedAmount, but a separate type, so instances never compare equal.
 */
data class ProductBasedQuantity(
    val InvolvementPercentage: Double,
    val ItemName: String,
    val Qty: String,
    val QtyValue: Double,
    val SalesAmount: Double
)
