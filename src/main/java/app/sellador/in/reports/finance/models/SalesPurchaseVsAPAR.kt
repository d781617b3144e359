/*
 * One month's sales and AR amounts; monthIndex is reassigned after construction.
 */
package app.sellador.`in`.reports.finance.models

data class SalesPurchaseVsAPAR(
    val AR: Double,
    val monthsName: String,
    val sales: Double,
    var monthIndex: Int

)
