/*
 * Holds a summary card's two titles, total payable amount and vendor count.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class Card(
    val Title1: String,
    val Title2: String,
    val totalAP: Double,
    val totalVendor: Int
)
