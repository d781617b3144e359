package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

/**
 * Groups each breakdown of the report as its own list; any list may be empty.
 */
data class Model(
    val CustomerWise: List<CustomerWise>,
    val MonthWise: List<MonthWise>,
    val QuarterWise: List<QuarterWise>,
    val WeekWise: List<WeekWise>,
    val YearWise: List<YearWise>,
    val Years: List<Year>
)
