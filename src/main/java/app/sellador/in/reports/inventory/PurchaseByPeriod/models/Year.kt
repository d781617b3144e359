/*
 * Pairs current and previous year strings; Model keeps a list of these.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
