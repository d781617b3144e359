/*
 * Holds two title strings with a receivable total and a customer count.
 */
package app.sellador.`in`.reports.finance.models

data class Card(
    val Title1: String,
    val Title2: String,
    val totalAR: Double,
    val totalCustomers: Int
)
