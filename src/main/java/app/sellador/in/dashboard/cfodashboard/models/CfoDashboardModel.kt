/*
 * Wraps the dashboard's Model payload together with error and warning flags.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class CfoDashboardModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
