/*
 * Holds current and previous year labels as strings, compared by value.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class Year(
        val currentYear: String,
        val previousYear: String
)
