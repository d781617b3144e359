/*
 * Holds current and previous year labels as strings, which the parsers use as chart line captions.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class Year(
    val currentYear: String,
    val previousYear: String
)
