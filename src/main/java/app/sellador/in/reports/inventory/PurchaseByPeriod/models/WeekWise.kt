/*
 * Holds a purchase value for an integer week number within a year string.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class WeekWise(
    val purchase: Double,
    val week: Int,
    val year: String
)
