/*
 * Immutable value holding a receivable's name, primary group and Double closing balance.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class ReceivableGridData(
        val closingBalance: Double,
        val name: String,
        val PrimaryGroup: String
    )
