/*
 * Holds a month name, year string and purchase; only monthIndex can change after construction.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class MonthWise(
    val monthsName: String,
    val purchase: Double,
    val year: String,
    var monthIndex : Int
)
