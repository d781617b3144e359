package app.sellador.`in`.dashboard.todaydashboard.models

/**
 * ErrorMessage is typed Any, so check its runtime type before use. Both IsError and IsWarning may
 * be set.
 */
data class TodayDashboardModel(
        val ErrorMessage: Any,
        val IsError: Boolean,
        val IsWarning: Boolean,
        val Model: Model
    )
