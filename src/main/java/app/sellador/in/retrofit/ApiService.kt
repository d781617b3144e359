/*
 * Declares one Retrofit method per server endpoint, and RestClient builds the implementation
 * against Constants.BaseUrl or Constants.chatBotURL over one shared OkHttp client whose
 * interceptor adds the stored bearer token. Each method returns an unstarted Call: nothing is sent
 * until the caller runs execute() or enqueue(), and a Call can run only once, so a retry needs
 * clone(). Typed answers go through the Gson converter, which fills the named model and drops any
 * JSON field the model does not declare, while ResponseBody answers skip conversion. Enqueued
 * callbacks arrive on the main thread through the executor that RestClient sets.
 */
package app.sellador.`in`.retrofit

import app.sellador.`in`.chatbot.models.MasterModel
import app.sellador.`in`.dashboard.ceodashboard.models.CeoDashboardModel
import app.sellador.`in`.dashboard.cfodashboard.models.CfoDashboardModel
import app.sellador.`in`.dashboard.productdetail.model.Paybles
import app.sellador.`in`.dashboard.productdetail.model.Receivable
import app.sellador.`in`.dashboard.salesdashboard.models.SalesDashboardModel
import app.sellador.`in`.dashboard.todaydashboard.models.TodayDashboardModel
import app.sellador.`in`.menu.models.MenuModel
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.CompanyDataModel
import app.sellador.`in`.models.CompanySummaryModel
import app.sellador.`in`.models.DemoUserLoginModel
import app.sellador.`in`.models.DisplayScreenModel
import app.sellador.`in`.models.FilterModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.models.ReloadUserDetailsModel
import app.sellador.`in`.models.SessionModel
import app.sellador.`in`.models.UserProfileModel
import app.sellador.`in`.models.YearsModel
import app.sellador.`in`.notifications.models.NotificationModel
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseReportModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.PaybleFinanceModel
import app.sellador.`in`.reports.finance.models.ReceivableModel
import app.sellador.`in`.reports.finance.productdetail.model.Expense
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.PurchaseByPeriodModel
import app.sellador.`in`.reports.inventory.productdetail.model.Purchase
import app.sellador.`in`.reports.inventory.productdetail.model.Stock
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.PurchaseInventoryModel
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockAnalysisModel
import app.sellador.`in`.reports.sales.productdetail.model.SalesByProduct
import app.sellador.`in`.reports.sales.salesByPeriod.models.SalesByPeriodModel
import app.sellador.`in`.reports.sales.salesByProduct.models.SalesByProductModel

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * The server calls. Paths are relative to Constants.BaseUrl (or the chatbot URL); a @Url argument
 * is a full address. Request maps go out as JSON bodies with their keys as given.
 * JvmSuppressWildcards keeps the map types free of wildcards, which Retrofit rejects.
 */
@JvmSuppressWildcards
interface ApiService {
    // Sign-in, session and account
    @POST("loginUser")
    fun loginUser(@Body body: Map<String, Any?>): Call<LoginModel>

    /**
     * The answer is parsed as BaseModel, so the caller sees only the fields that BaseModel
     * declares.
     */
    @POST("sendotp")
    fun sendotp(@Body body: Map<String, Any?>): Call<BaseModel>

    /**
     * This uses the same body-in, BaseModel-out shape as sendotp, so the caller matches the two
     * calls by its own flow and not by any shared id in the answer.
     */
    @POST("verifyotp")
    fun verifyotp(@Body body: Map<String, Any?>): Call<BaseModel>

    /**
     * This still sends the Authorization header if a token is stored; clearing the stored token
     * afterwards is the caller's job, because the interceptor reads it again on every request.
     */
    @POST("logout")
    fun logout(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("changePassword")
    fun changePassword(@Body body: Map<String, Any?>): Call<BaseModel>

    /**
     * Kotlin nullability is not part of the Java generic type, so Retrofit sees this Map<String?,
     * Any?> as the same Map<String, Object> as the other bodies.
     */
    @POST("verifySession")
    fun verifySession(@Body body: Map<String?, Any?>): Call<SessionModel>

    /**
     * This has the same nullable-key body as verifySession and differs only in the model Gson
     * fills.
     */
    @POST("reloadUserDetails")
    fun reloadUserDetails(@Body body: Map<String?, Any?>): Call<ReloadUserDetailsModel>

    /**
     * The interceptor attaches the bearer token here too, so a call made before login goes out
     * without an Authorization header.
     */
    @POST("updateFcmToken")
    fun updateFcmToken(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST
    fun callDemoLoginUser(@Url url: String): Call<DemoUserLoginModel>

    /**
     * The e-mail travels as the query parameter EmailId, not in a body, and Retrofit
     * percent-encodes it because encoded is false by default.
     */
    @POST("forgotpassword")
    fun forgotpassword(@Query("EmailId") email: String): Call<BaseModel>

    // Companies, years, menu, welcome screen, profile, sync status, notifications, feedback
    @POST("getAllcompany")
    fun getAllcompany(@Body body: Map<String, Any?>): Call<CompanyDataModel>

    /**
     * The answer is only a status (BaseModel), so a caller that needs the new default company has
     * to fetch it again, for example through getAllcompany.
     */
    @POST("updateDefaultCompany")
    fun updateDefaultCompany(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("getYears")
    fun getYears(@Body body: Map<String, Any?>): Call<YearsModel>

    @POST("getMenuList")
    fun getMenuList(@Body body: Map<String, Any?>): Call<MenuModel>

    /**
     * This GET takes no arguments at all, so any per-user difference in the answer can come only
     * from the bearer token.
     */
    @GET("DisplayWelcomeScreen")
    fun DisplayWelcomeScreen(): Call<DisplayScreenModel>

    // The callers URL-encode the user id themselves, so the query values go out as given.
    @GET("getUserProfile")
    fun getUserProfile(@QueryMap(encoded = true) query: Map<String, Any?>): Call<UserProfileModel>

    /**
     * With encoded = true, every value must already be percent-encoded: a raw space or '&' in a
     * value would split or corrupt the query.
     */
    @GET("getCompanySummary")
    fun getCompanySummary(@QueryMap(encoded = true) query: Map<String, Any?>): Call<CompanySummaryModel>

    /**
     * The body map has nullable keys, as in verifySession.
     */
    @POST("getNotificationAlertForUser")
    fun getNotificationAlertForUser(@Body body: Map<String?, Any?>): Call<NotificationModel>

    @POST("feedBackApi")
    fun feedBackApi(@Body body: Map<String, Any?>): Call<BaseModel>

    // Dashboards and their lists
    @POST("ceodashboard")
    fun ceodashboard(@Body body: Map<String, Any?>): Call<CeoDashboardModel>

    @POST("cfodashboard")
    fun cfodashboard(@Body body: Map<String, Any?>): Call<CfoDashboardModel>

    @POST("salesdashboard")
    fun salesdashboard(@Body body: Map<String, Any?>): Call<SalesDashboardModel>

    @POST("todaydashboard")
    fun todaydashboard(@Body body: Map<String, Any?>): Call<TodayDashboardModel>

    /**
     * The top lists from here to TodayTopNonMovingStock all decode into BaseModel, so their list
     * rows reach the caller only through whatever BaseModel declares.
     */
    @POST("CeoTopCustomers")
    fun CeoTopCustomers(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("CeoTopSuppliers")
    fun CeoTopSuppliers(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("CeoTopStock")
    fun CeoTopStock(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesTopContriButingCustomer")
    fun SalesTopContriButingCustomer(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesTopProductSalesQty")
    fun SalesTopProductSalesQty(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesTopProductSalesAmount")
    fun SalesTopProductSalesAmount(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesTopPerformingProducts")
    fun SalesTopPerformingProducts(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesTopEmergingProducts")
    fun SalesTopEmergingProducts(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopPayables")
    fun TodayTopPayables(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopReceivables")
    fun TodayTopReceivables(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopProductSales")
    fun TodayTopProductSales(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopProductPurchase")
    fun TodayTopProductPurchase(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopFastMovingStock")
    fun TodayTopFastMovingStock(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopSlowMovingStock")
    fun TodayTopSlowMovingStock(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("TodayTopNonMovingStock")
    fun TodayTopNonMovingStock(@Body body: Map<String, Any?>): Call<BaseModel>

    /**
     * The payable and receivable drill-downs decode into different models (Paybles and
     * Receivable), although their request shapes are the same.
     */
    @POST("PayablesByCustomerName")
    fun PayablesByCustomerName(@Body body: Map<String, Any?>): Call<Paybles>

    @POST("ReceivablesByCustomerName")
    fun ReceivablesByCustomerName(@Body body: Map<String, Any?>): Call<Receivable>

    // Reports
    @POST("periodWiseSalesReport")
    fun periodWiseSalesReport(@Body body: Map<String, Any?>): Call<SalesByPeriodModel>

    /**
     * Only periodWiseSalesReport in this group returns its own model, while the contribution and
     * category breakdowns that follow come back as BaseModel.
     */
    @POST("SalesPeriodContribution")
    fun SalesPeriodContribution(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesbyProduct")
    fun SalesbyProduct(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("SalesbyProductCategory")
    fun SalesbyProductCategory(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("productWiseSalesReport")
    fun productWiseSalesReport(@Body body: Map<String, Any?>): Call<SalesByProductModel>

    /**
     * The item-level answer is parsed into SalesByProduct, which is a different model from the
     * SalesByProductModel used by productWiseSalesReport.
     */
    @POST("SalesByProductItemwise")
    fun SalesByProductItemwise(@Body body: Map<String, Any?>): Call<SalesByProduct>

    @POST("periodWisePurchaseReport")
    fun periodWisePurchaseReport(@Body body: Map<String, Any?>): Call<PurchaseByPeriodModel>

    @POST("PurchaseByProduct")
    fun PurchaseByProduct(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("PurchaseByProductCategory")
    fun PurchaseByProductCategory(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("StockProduct")
    fun StockProduct(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("PurchasePeriodVendorContribution")
    fun PurchasePeriodVendorContribution(@Body body: Map<String, Any?>): Call<BaseModel>

    /**
     * The item-level drill-downs PurchaseByItem and StockAnalysisByItem return the productdetail
     * models Purchase and Stock.
     */
    @POST("PurchaseByItem")
    fun PurchaseByItem(@Body body: Map<String, Any?>): Call<Purchase>

    @POST("productWisePurchaseReport")
    fun productWisePurchaseReport(@Body body: Map<String, Any?>): Call<PurchaseInventoryModel>

    @POST("stockAnalysisReport")
    fun stockAnalysisReport(@Body body: Map<String, Any?>): Call<StockAnalysisModel>

    @POST("StockAnalysisByItem")
    fun StockAnalysisByItem(@Body body: Map<String, Any?>): Call<Stock>

    @POST("receivableReport")
    fun receivableReport(@Body body: Map<String, Any?>): Call<ReceivableModel>

    /**
     * filterData and filterVendorData both decode into FilterModel, so one filter list can show
     * the results of either.
     */
    @POST("filterData")
    fun filterData(@Body body: Map<String, Any?>): Call<FilterModel>

    @POST("payablesFinanceReport")
    fun payablesFinanceReport(@Body body: Map<String, Any?>): Call<PaybleFinanceModel>

    @POST("filterVendorData")
    fun filterVendorData(@Body body: Map<String, Any?>): Call<FilterModel>

    /**
     * This returns BaseModel, unlike payablesFinanceReport, which has its own PaybleFinanceModel.
     */
    @POST("TopAPByAgeing")
    fun TopAPByAgeing(@Body body: Map<String, Any?>): Call<BaseModel>

    @POST("expenseFinanceReport")
    fun expenseFinanceReport(@Body body: Map<String, Any?>): Call<ExpenseReportModel>

    @POST("ExpenseBySubGroup")
    fun ExpenseBySubGroup(@Body body: Map<String, Any?>): Call<BaseModel>

    /**
     * The two expense-by-subgroup calls differ in their answers: ExpenseBySubGroup gives a
     * BaseModel, while this one gives the Expense model.
     */
    @POST("FinanceExpenseBySubGroup")
    fun FinanceExpenseBySubGroup(@Body body: Map<String, Any?>): Call<Expense>

    // Exports: the file comes back as the raw body
    @POST("DashboardExcelApi")
    fun DashboardExcelApi(@Body body: Map<String, Any?>): Call<ResponseBody>

    /**
     * A ResponseBody bypasses Gson and holds the open connection, so the caller must read the file
     * bytes and then close the body, or the connection is not released.
     */
    @POST("DashboardPdfApi")
    fun DashboardPdfApi(@Body body: Map<String, Any?>): Call<ResponseBody>

    // Chatbot: both take the full address
    @POST
    fun callChatBotURL(@Url url: String, @Body body: Map<String, Any?>): Call<MasterModel>

    /**
     * Call<Any> makes Gson build generic values: objects become LinkedTreeMap, arrays become
     * ArrayList and every JSON number becomes a Double, so a caller that reads an id must convert
     * it.
     */
    @POST
    fun callChatBotDyanmicURL(@Url url: String, @Body body: Map<String, Any?>): Call<Any>
}
