package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * Same five fields as ProductBasedQuantity; Qty is text while QtyValue is numeric.
 */
data class ProductBasedAmount(
    val InvolvementPercentage: Double,
    val ItemName: String,
    val Qty: String,
    val QtyValue: Double,
    val SalesAmount: Double
)
