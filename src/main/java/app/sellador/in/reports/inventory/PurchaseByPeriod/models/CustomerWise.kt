/*
 * Pairs a customer string with a Double purchase value, compared by both fields.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class CustomerWise(
    val customer: String,
    val purchase: Double
)
