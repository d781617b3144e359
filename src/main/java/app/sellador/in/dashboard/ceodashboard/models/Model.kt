/*
 * Gathers every dashboard dataset into one value, each held as a list of its own record type.
 */
package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * Lists are exposed as read-only List, so entries can't be added or removed through this model,
 * though monthIndex inside the monthly records stays reassignable.
 */
data class Model(
    val aPChartData: List<APChartData>,
    val aRChartData: List<ARChartData>,
    val availableFunds: List<AvailableFund>,
    val bankAccounts: List<BankAccount>,
    val cards: List<Card>,
    val expense: List<Expense>,
    val income: List<Income>,
    val monthlyPurchase: List<MonthlyPurchase>,
    val monthlySales: List<MonthlySale>,
    val stockSummary: List<StockSummary>,
    val targetValues: List<TargetValue>,
    val topCustomers: List<TopCustomer>,
    val topSuppliers: List<TopSupplier>,
    val years: List<Year>
)
