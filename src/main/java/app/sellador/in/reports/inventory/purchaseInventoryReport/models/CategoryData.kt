/*
 * Purchase amount for one product category, used by the category chart.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class CategoryData(
    val amount: Double,
    val category: String
)
