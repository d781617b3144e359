/*
 * Response wrapper holding error and warning flags, an untyped error message and the Model
 * payload.
 */
package app.sellador.`in`.dashboard.todaydashboard.models

data class TodayDashboardModel(
        val errorMessage: Any,
        val isError: Boolean,
        val isWarning: Boolean,
        val model: Model
    )
