/*
 * Immutable holder for one dayBucket of AR amounts, overdue percent and overdue bill count.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class ARChartData(
    val AROverDuePercent: Double,
    val ARTotalAmount: Double,
    val amount: Double,
    val billOverdue: Int,
    val dayBucket: String
)
