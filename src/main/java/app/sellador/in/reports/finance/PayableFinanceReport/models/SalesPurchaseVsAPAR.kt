/*
 * Holds one month's purchase and payable amounts, with a mutable month index kept beside its name.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.models

data class SalesPurchaseVsAPAR(
    val AP: Double,
    val monthsName: String,
    val purchase: Double,
    var monthIndex:Int
)
