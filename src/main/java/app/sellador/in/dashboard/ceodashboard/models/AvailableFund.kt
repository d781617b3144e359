/*
 * Pairs a card name with a whole-number value; equality compares both fields.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class AvailableFund(
    val cardName: String,
    val value: Int
)
