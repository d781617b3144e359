/*
 * Holds one item's name, its quantity as both text and a number, a sales amount and an involvement
 * percentage.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class ProductBasedAmount(
    val involvementPercentage: Double,
    val itemName: String,
    val qty: String,
    val QtyValue: Double,
    val salesAmount: Double
)
