/*
 * Holds a purchase value keyed by a year string.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class YearWise(
    val purchase: Double,
    val year: String
)
