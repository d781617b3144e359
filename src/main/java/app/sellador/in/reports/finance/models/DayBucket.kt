/*
 * Holds an amount, an overdue bill count and a bucket label string.
 */
package app.sellador.`in`.reports.finance.models

data class DayBucket(
    val amount: Double,
    val billOverdue: Int,
    val dayBucket: String
)
