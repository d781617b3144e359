package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * Equality compares all three fields, so rows with the same Name but different balances are not
 * equal.
 */
data class ReceivableGridData(
        val ClosingBalance: Double,
        val Name: String,
        val PrimaryGroup: String
    )
