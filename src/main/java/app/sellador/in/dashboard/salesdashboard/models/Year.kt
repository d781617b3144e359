package app.sellador.`in`.dashboard.salesdashboard.models

/**
 * Holds the current and previous year labels as plain strings, not numeric years.
 */
data class Year(
    val currentYear: String,
    val previousYear: String
)
