package app.sellador.`in`.dashboard.ceodashboard.models

/**
 * All fields are read-only, non-null lists; data-class equality compares every list element by
 * element.
 */
data class Model(
    val APChartData: List<APChartData>,
    val ARChartData: List<ARChartData>,
    val AvailableFunds: List<AvailableFund>,
    val BankAccounts: List<BankAccount>,
    val Cards: List<Card>,
    val Expense: List<Expense>,
    val Income: List<Income>,
    val MonthlyPurchase: List<MonthlyPurchase>,
    val MonthlySales: List<MonthlySale>,
    val StockSummary: List<StockSummary>,
    val TargetValues: List<TargetValue>,
    val TopCustomers: List<TopCustomer>,
    val TopSuppliers: List<TopSupplier>,
    val Years: List<Year>
)
