/*
 * Has the same fields as ProductBasedAmount but is a separate type, so one can't be passed where
 * the other is expected.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class ProductBasedQuantity(
    val involvementPercentage: Double,
    val itemName: String,
    val qty: String,
    val QtyValue: Double,
    val salesAmount: Double
)
