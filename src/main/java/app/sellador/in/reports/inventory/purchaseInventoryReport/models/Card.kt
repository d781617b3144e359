/*
 * One summary card, holding current and previous amounts with a name and title.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class Card(
    val cYAmount: Double,
    val cardName: String,
    val cardTitle: String,
    val pYAmount: Double
)
