/*
 * Holds current, previous, label and target values, all stored as plain strings.
 */
package app.sellador.`in`.charts.models

data class RevenueModel(val current_value: String, val previous_value: String, val label: String, val target: String)
