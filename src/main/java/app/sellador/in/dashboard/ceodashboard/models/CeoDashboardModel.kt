/*
 * Wraps a Model with error and warning flags; errorMessage is typed Any, so it accepts any value.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

data class CeoDashboardModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
