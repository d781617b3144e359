/*
 * Immutable record of an amount held under a name and its parent label.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class BankAccount(
    val amount: Double,
    val name: String,
    val parent: String
)
