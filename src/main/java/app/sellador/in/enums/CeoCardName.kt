/*
 * Lists card identifiers, with default at ordinal 0; each constructor number equals the ordinal
 * but is not stored, so code can read only name or ordinal.
 */
package app.sellador.`in`.enums

enum class CeoCardName(i: Int) {
    default(0),
    TotalSales(1),
    CurrentandQuickRatio(2),
    QuickRatio(3),
    Grossprofit(4),
    ProfitAndLoss(5),
    Expense(6),
    Income(7),
    AccountsReceivables(8),
    AccountsPayables(9),
    NoofAccounts(10),
    MonthlySales(11),
    TopCustomers(12),
    MonthlyPurchase(13),
    TopSuppliers(14),
    StockSummary(15),
    AvailableFunds(16)
}
