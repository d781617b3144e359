/*
 * Turns a page path string into a new instance of the matching dashboard or report fragment. The
 * constructor arguments are stored by init, and only defaultPage decides what loadDashBoard
 * returns. The return type is Any because an unknown path yields an empty String rather than a
 * fragment. Callers must therefore check the type before using the result as a fragment.
 */
package app.sellador.`in`.fragments

import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoFragment
import app.sellador.`in`.dashboard.cfodashboard.fragments.CfoFragment
import app.sellador.`in`.dashboard.salesdashboard.fragments.SalesDashboardFragment
import app.sellador.`in`.dashboard.todaydashboard.fragments.TodayDashboardFragment
import app.sellador.`in`.reports.finance.PayableFinanceReport.fragments.PayablesFragment
import app.sellador.`in`.reports.finance.fragments.ExpenseFragment
import app.sellador.`in`.reports.finance.fragments.ReceivablesFragment
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments.PurchasebyPeriodragment
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.fragments.PurchaseInventoryFragment
import app.sellador.`in`.reports.inventory.stockAnalysis.fragments.StockAnalysisFragment
import app.sellador.`in`.reports.sales.salesByPeriod.fragments.SalesbyPeriodragment
import app.sellador.`in`.reports.sales.salesByProduct.fragments.SalesbyProductFragment

class LoadFragment (companyID: Int, defaultPage: String){
    var companyID: Int?=null
    var defaultPage: String?
    fun loadDashBoard(): Any {
        // Each call builds a fresh fragment, so two calls with "/finance/expensefinance" give two
        // separate ExpenseFragment objects. A null or unmatched path falls to the last branch and
        // returns "".
        when (defaultPage) {
            "/dashboard/dashboard" -> {
                return SalesDashboardFragment()
            }
            "/sales/timewisesales" -> {
                return SalesbyPeriodragment()
            }
            "/sales/productwisesales" -> {
                return SalesbyProductFragment()
            }
            "/dashboard/cfodashboard" -> {
                return CfoFragment()
            }
            "/dashboard/ceodashboard" -> {
                return CeoFragment()
            }
            "/inventory/purchaseinventory" -> {
                return PurchaseInventoryFragment()
            }
            "/inventory/stockanalysis" -> {
                return StockAnalysisFragment()
            }
            "/inventory/timewisepurchase" -> {
                return PurchasebyPeriodragment()
            }
            "/finance/receivablesfinance" -> {
                return ReceivablesFragment()
            }
            "/dashboard/todaysdashboard" -> {
                return TodayDashboardFragment()
            }
            "/finance/payablesfinance" -> {
                return PayablesFragment()
            }
            "/finance/expensefinance" -> {
                return ExpenseFragment()
            }
            else -> return ""
        }

    }

    /**
     * init runs after the property initializers, so companyID's null is replaced here. defaultPage
     * has no initializer and gets its only value here.
     */
    init {
        this.companyID = companyID

        this.defaultPage = defaultPage
    }
}
