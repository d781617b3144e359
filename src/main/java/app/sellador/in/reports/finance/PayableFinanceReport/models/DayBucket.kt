package app.sellador.`in`.reports.finance.PayableFinanceReport.models

/**
 * One ageing bucket, with its overdue amount and overdue bill count.
 */
data class DayBucket(
    val Amount: Double,
    val BillOverdue: Int,
    val DayBucket: String
)
