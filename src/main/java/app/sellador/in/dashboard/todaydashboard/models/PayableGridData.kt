/*
 * Immutable value holding a payable's name, primary group and Double closing balance.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class PayableGridData(
        val closingBalance: Double,
        val name: String,
        val PrimaryGroup: String
    )
