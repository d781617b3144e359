/*
 * Holds current and previous year values, both kept as strings.
 */
package app.sellador.`in`.reports.finance.models

data class Year(
    val currentYear:String,
    val previousYear:String
)
