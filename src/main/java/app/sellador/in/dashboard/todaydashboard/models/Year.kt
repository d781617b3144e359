/*
 * Holds four string values naming current and previous year and today and yesterday.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class Year(
    val currentYear: String,
    val previousYear: String,
    val Today: String,
    val Yesterday: String
)
