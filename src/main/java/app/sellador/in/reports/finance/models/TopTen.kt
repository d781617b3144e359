/*
 * Pairs a customer name with an amount, one row per customer.
 */
package app.sellador.`in`.reports.finance.models

data class TopTen(
    val amount:Double,
    val customerName:String
)
