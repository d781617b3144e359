/*
 * One ageing bucket's label, its amount and its overdue bill count.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class DayBucket(
    val amount: Double,
    val billOverdue: Int,
    val dayBucket: String
)
