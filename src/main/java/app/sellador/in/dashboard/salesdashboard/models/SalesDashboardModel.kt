/*
 * Wraps a Model payload with error and warning flags; errorMessage is typed Any, so callers must
 * check its runtime type.
 */
package app.sellador.`in`.dashboard.salesdashboard.models

data class SalesDashboardModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
