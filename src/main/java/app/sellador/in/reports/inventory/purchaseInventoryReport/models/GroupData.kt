/*
 * Purchase amount for one product group, used by the group chart.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class GroupData(
    val amount: Double,
    val groups: String
)
