/*
 * Groups purchase lists by customer, week, month, quarter and year, plus a list of year pairs.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.models

data class Model(
    val customerWise: List<CustomerWise>,
    val monthWise: List<MonthWise>,
    val quarterWise: List<QuarterWise>,
    val weekWise: List<WeekWise>,
    val yearWise: List<YearWise>,
    val years: List<Year>
)
