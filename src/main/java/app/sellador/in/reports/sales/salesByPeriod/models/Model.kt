/*
 * Groups the per-customer and per-period sales lists with the Year list the period parsers use.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.models

data class Model(
    val customerWise: List<CustomerWise>,
    val monthWise: List<MonthWise>,
    val quarterWise: List<QuarterWise>,
    val weekWise: List<WeekWise>,
    val yearWise: List<YearWise>,
    val years: List<Year>
)
