/*
 * Lists the four dashboards by name.
 */
package app.sellador.`in`.enums

enum class DashboardName(i: Int) {
    /**
     * The 1 here is not stored, and TodayDashboard's ordinal is 0.
     */
    TodayDashboard(1),
    CEODashboard(2),
    CFODashboard(3),
    SalesDashboard(4)
}
