/*
 * Gathers the dashboard's sections into separate lists, one per card, chart series, target or year
 * type, for CfoDashboardModel to carry.
 */
package app.sellador.`in`.dashboard.cfodashboard.models

data class Model(
    val cards: List<Card>,
    val debtToEquity: List<DebtToEquity>,
    val grossNetProfitMargin: List<GrossNetProfitMargin>,
    val oPEX: List<OPEX>,
    val returnOnEquity: List<ReturnOnEquity>,
    val ReturnOnInvestment: List<ReturnOnInvestment>,
    val targetValues: List<TargetValue>,
    val years: List<Year>
)
