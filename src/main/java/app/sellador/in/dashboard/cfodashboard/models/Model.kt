package app.sellador.`in`.dashboard.cfodashboard.models

/**
 * Every list is non-null; an absent section should be an empty list.
 */
data class Model(
    val Cards: List<Card>,
    val DebtToEquity: List<DebtToEquity>,
    val GrossNetProfitMargin: List<GrossNetProfitMargin>,
    val OPEX: List<OPEX>,
    val ReturnOnEquity: List<ReturnOnEquity>,
    val ReturnOnInvestment: List<ReturnOnInvestment>,
    val TargetValues: List<TargetValue>,
    val Years: List<Year>
)
