/*
 * Pairs a purchase amount with an item name, used as one pie slice.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class ProductData(
    val amount: Double,
    val itemName: String
)
