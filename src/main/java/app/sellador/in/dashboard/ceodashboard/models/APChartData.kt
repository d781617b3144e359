/*
 * Immutable holder for one dayBucket of AP amounts, overdue percent and overdue bill count.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class APChartData(
    val APOverDuePercent: Double,
    val APTotalAmount: Double,
    val amount: Double,
    val billOverdue: Int,
    val dayBucket: String
)
