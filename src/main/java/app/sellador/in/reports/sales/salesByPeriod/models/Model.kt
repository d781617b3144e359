package app.sellador.`in`.reports.sales.salesByPeriod.models

/**
 * Years is passed to the quarterly, monthly and weekly parsers together with their own lists.
 */
data class Model(
    val CustomerWise: List<CustomerWise>,
    val MonthWise: List<MonthWise>,
    val QuarterWise: List<QuarterWise>,
    val WeekWise: List<WeekWise>,
    val YearWise: List<YearWise>,
    val Years: List<Year>
)
