/*
 * Holds a purchase value for a quarter string within a year string.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class QuarterWise(
    val purchase: Double,
    val quarter: String,
    val year: String
)
