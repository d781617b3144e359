/*
 * Pairs current and previous year labels, both held as plain strings.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
