/*
 * Drives the home screen: it shows the signed-in user, loads the company dashboards and keeps the
 * header's company name, last sync, currency and notification badge in step. Startup is a chain of
 * Retrofit callbacks: the demo-user flag picks either demo login with parseReloadResponse or
 * session verification with callReloadData, and both feed setReloadUserData; that calls
 * callGetAllCompanyApi, then callCompanySummary, then setMenuAdapter, which loads the default
 * dashboard. The chain fills shared state in order (data, mReloadUserDetailsModel, companyID,
 * mCompanySummaryModel), and later steps read it unchecked, so each step depends on the ones
 * before it. RxBus events from other screens update the header, the stored token and the active
 * filter.
 */
package app.sellador.`in`.activities

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.sellador.`in`.R
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoFragment
import app.sellador.`in`.dashboard.cfodashboard.fragments.CfoFragment
import app.sellador.`in`.dashboard.salesdashboard.fragments.SalesDashboardFragment
import app.sellador.`in`.dashboard.todaydashboard.fragments.TodayDashboardFragment
import app.sellador.`in`.dialogs.RateDialog
import app.sellador.`in`.fragments.BottomSheetFragment
import app.sellador.`in`.fragments.LoadFragment
import app.sellador.`in`.menu.adapters.MenuAdapter
import app.sellador.`in`.menu.models.MenuModel
import app.sellador.`in`.menu.models.MenuModelBean
import app.sellador.`in`.models.AllCompanyConfig
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.CompanyDataModel
import app.sellador.`in`.models.CompanySummaryModel
import app.sellador.`in`.models.DefaultCompanyConfig
import app.sellador.`in`.models.DemoUserLoginModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.models.ModelBean
import app.sellador.`in`.models.ReloadModelBean
import app.sellador.`in`.models.ReloadUserDetailsModel
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.models.SessionModel
import app.sellador.`in`.models.UserModelBean
import app.sellador.`in`.models.YearsModel
import app.sellador.`in`.notifications.models.NotificationModel
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants
import app.sellador.`in`.utils.Logger
import app.sellador.`in`.utils.RxBus
import com.facebook.drawee.backends.pipeline.Fresco
import com.github.mikephil.charting.utils.Utils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_homepage.*
import java.net.URLEncoder
import java.text.SimpleDateFormat
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePage : BaseActivity() {

    /**
     * Built by setReloadUserData from the reloaded menus and turned into the drawer list by
     * callCompanySummary, so it must be set before the summary response arrives.
     */
    private var mMenuModel: MenuModel? = null
    /**
     * Null until callGetAllCompanyApi receives a non-empty company list and copies the user's
     * default company id into it; loadFragment and callCompanySummary force-unwrap it.
     */
    private var companyID: Int? = null
    /**
     * Filled either from the reloadUserDetails response or by parseReloadResponse from the demo
     * login; setCompanySummaryData reads its company configs for the currency, and reading it
     * before either path finishes throws.
     */
    lateinit var mReloadUserDetailsModel: ReloadUserDetailsModel
    /**
     * Assigned only from the company summary response; setCompanySummaryData reads it, and the
     * FilterEvent listener calls that method, so a filter event before the summary arrives would
     * touch an unset property.
     */
    lateinit var mCompanySummaryModel: CompanySummaryModel
    /**
     * Typed Any because loadDashBoard's result is compared with an empty string before it is cast
     * to Fragment; the PDF and filter buttons cast it to the concrete dashboard class.
     */
    private var mFragment: Any? = null
    /**
     * The FilterEvent subscription, kept apart from eventDisposables; onDestroy disposes both.
     */
    lateinit var rxEventDisposable: Disposable
    /**
     * Holds the other RxBus subscriptions made in registerEvents so one dispose call ends them
     * all.
     */
    private val eventDisposables = CompositeDisposable()
    /**
     * The demo login response; parseReloadResponse reads its parts after callDemoLogin stores it.
     */
    lateinit var mDemoUserLoginModel: DemoUserLoginModel

    /**
     * The value -1 and the empty strings mean "no filter". FilterEvent sets the company, month and
     * years, clearFilter resets all six, and the three set values are handed to the bottom sheet
     * as its starting selection.
     */
    private var filterCompanyID: Int = -1
    private var filterYears: String = ""
    private var filterMonths: String = ""
    private var filterQuater: String = ""
    private var filterCategory: String = ""
    private var filterGroup: String = ""


    /**
     * Runs the whole startup through init, which ends by starting the network chain.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fresco has to be initialised before inflating a layout that uses its views, such as
        // iv_user_pic, which takes a URI string.
        Fresco.initialize(this)
        setContentView(R.layout.activity_homepage)
        init()
    }


    /**
     * Time in milliseconds of the back press that showed the exit toast; 0 means no such press
     * yet.
     */
    private var backPressed: Long = 0


    /**
     * The signed-in user from USERDATA; setReloadUserData swaps in the reloaded details and writes
     * the result back under the same key.
     */
    private var data: LoginModel? = null
    /**
     * Reads the stored user, registers event listeners, wires the toolbar buttons and then starts
     * loading through checkISDemoUser.
     */
    fun init() {
        // Initialises the chart library's Utils with this context before any dashboard chart is
        // built.
        Utils.init(this)

        // USERDATA must hold a stored login: Gson returns null for an empty string, and the data!!
        // reads below would then throw.
        data =
            Gson().fromJson(
                iSharedPreference!!.getString(SharedPreferenceKeys.USERDATA, ""),
                LoginModel::class.java
            )
        // Listeners are registered before checkISDemoUser starts the network work.
        registerEvents()

        iv_toggle_menu.setOnClickListener {
            onDrawerClick()
        }

        // The logo is set only when non-empty, so otherwise the layout's own image stays.
        if (!TextUtils.isEmpty(data!!.model.companyLogo)) {
            iv_user_pic.setImageURI(data!!.model.companyLogo, null)
        }

        tv_username.text = data!!.model.firstName + " " + data!!.model.lastName
        iv_settings.setOnClickListener {
            mCommonMethod.startActivity(this, SettingActivity::class.java)
        }
        cl_notification.setOnClickListener {
            mCommonMethod.startActivity(this, NotificationActivity::class.java)
        }

        // Retry restarts the whole chain from the demo-or-session choice, not just the step that
        // failed.
        btnRetryHome.setOnClickListener {
            checkISDemoUser()
        }

        // Picks the export call by the title text set in loadFragment. These four strings pass
        // through getDashboardName unchanged, so they must match the menu labels exactly. Any
        // other title does nothing, and a match assumes mFragment is that dashboard's class.
        iv_pdf.setOnClickListener {
            if (tv_title.text == "Today's Dashboard") {
                (mFragment as TodayDashboardFragment).callTodayfun()
            } else if (tv_title.text == "CEO Dashboard") {
                (mFragment as CeoFragment).callCeofun()
            } else if (tv_title.text == "CFO Dashboard") {
                (mFragment as CfoFragment).callCfofun()
            } else if (tv_title.text == "Sales Dashboard") {
                (mFragment as SalesDashboardFragment).callSalesfun()
            }

        }


        iv_filter.setOnClickListener {
            openFilterBottmSheet()
        }

        // Visible to start with; only the session path can hide it, based on isVAEnabled, so demo
        // users keep it.
        iv_ChatBot.visibility = View.VISIBLE
        iv_ChatBot.setOnClickListener {
            mCommonMethod.startActivity(this, ChatBotActivity::class.java)
        }
        checkISDemoUser()
        iSharedPreference!!.getBoolean(SharedPreferenceKeys.isDemoUser, false)

    }

    /**
     * The isDemoUser preference decides the path: demo users fetch a demo login and others verify
     * their session. The label is shown only for demo users, and both paths end in
     * setReloadUserData.
     */
    private fun checkISDemoUser() {
        val isDemoUser = iSharedPreference!!.getBoolean(SharedPreferenceKeys.isDemoUser, false)
        if (isDemoUser == true) {
            tvDemoUserLabel.visibility = View.VISIBLE
            callDemoLogin()
        } else {
            tvDemoUserLabel.visibility = View.GONE
            callVerificationSession()
        }
    }

    /**
     * Publishes the new orientation on RxBus, true for portrait and false for landscape, so
     * dashboards can redraw; any other orientation value publishes nothing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                RxBus.publish(RxEvent.Orientation(true))
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                RxBus.publish((RxEvent.Orientation(false)))
            }
        }
    }

    /**
     * Subscribes to app-wide events: token refresh, company name, badge count, new-message pings
     * and filter changes.
     */
    private fun registerEvents() {
        // A refreshed push token is saved first and then sent to the server for this user.
        eventDisposables.add(RxBus.listen(RxEvent.NotificationToken::class.java).subscribe {
            iSharedPreference!!.setString(SharedPreferenceKeys.FCMTOKEN, it.token)
            updateNotificationToken(it.token)

        })
        eventDisposables.add(RxBus.listen(RxEvent.EventCompanyName::class.java).subscribe {
            // Blank names are ignored so the header is never cleared.
            if (it.company.isNotBlank()) {
                tv_company_name.text = it.company
                iSharedPreference!!.setString(SharedPreferenceKeys.CompanyName, it.company)
            }
        })
        eventDisposables.add(RxBus.listen(RxEvent.NotificationCount::class.java).subscribe {
            // A count of zero or less hides the badge instead of showing "0".
            if (it.count > 0) {
                tv_notification_count.visibility = View.VISIBLE
                tv_notification_count.text = it.count.toString()
            } else {
                tv_notification_count.visibility = View.GONE
            }

        })
        // A new-message ping carries no count, so the unread total is fetched again.
        eventDisposables.add(RxBus.listen(RxEvent.NotificationMessage::class.java).subscribe {
            callNotificationAlerts()
        })

        // Stores the chosen company, month and years, then refreshes the header. Last sync is
        // matched by the name currently in tv_company_name, and currency by this event's company
        // id.
        rxEventDisposable = RxBus.listen(RxEvent.FilterEvent::class.java).subscribe {
            filterCompanyID = it.companyID
            filterMonths = it.month
            filterYears = it.years
            setCompanySummaryData(it.companyID)
        }
    }

    /**
     * Turns four menu labels into longer titles and passes every other label through. For example
     * "Expense" becomes "Expense Analysis", while "CEO Dashboard" stays as it is, which is what
     * the PDF button compares against.
     */
    private fun getDashboardName(input: String): String {
        when (input) {
            "Payables" -> {
                return "Payables Analysis"
            }
            "Receivables" -> {
                return "Receivables Analysis"
            }
            "Expense" -> {
                return "Expense Analysis"
            }
            "Purchase" -> {
                return "Product Wise Purchase"
            }
            else -> {
                return input
            }
        }

    }

    /**
     * Shows the dashboard for a menu route and resets the header to the default company. companyID
     * must already be set. COMPANYLIST must contain an entry with that id, or first throws. The
     * summary data used by setCompanySummaryData must be loaded, so during startup this runs from
     * callCompanySummary through setMenuAdapter.
     */
    fun loadFragment(page: String, dashboardTitle: String) {
        mFragment = LoadFragment(companyID!!, page).loadDashBoard()
        // An empty-string result means the route has no dashboard, so nothing changes and the
        // drawer stays open.
        if (mFragment != "") {
            closeDrawer()
            // Each dashboard starts unfiltered, so the previous screen's filter is dropped before
            // the header is refreshed.
            clearFilter()
            // The new dashboard loads the default company, so the title bar and the stored name,
            // last sync and currency go back to it, as after sign-in.
            tv_company_name.text = Gson().fromJson(
                iSharedPreference!!.getString(SharedPreferenceKeys.COMPANYLIST, ""),
                CompanyDataModel::class.java
            ).model.first { it.companyId == companyID }.companyName
            iSharedPreference!!.setString(SharedPreferenceKeys.CompanyName, tv_company_name.text.toString())
            // Last sync is matched by the name just written to tv_company_name, so this must come
            // after the name is set.
            setCompanySummaryData(companyID!!)
            tv_title.text = getDashboardName(dashboardTitle)
            // Replaces whatever is in fl_container; commit schedules the transaction rather than
            // running it at once.
            val fragmentManager = supportFragmentManager
                .beginTransaction()
                .replace(R.id.fl_container, mFragment as Fragment)
            fragmentManager.commit()
        }
    }

    /**
     * Resets every filter field to its "no filter" value and empties the stored APPFILTER.
     */
    private fun clearFilter() {
        filterCompanyID = -1
        filterMonths = ""
        filterYears = ""
        filterCategory = ""
        filterGroup = ""
        filterQuater = ""
        iSharedPreference!!.setString(SharedPreferenceKeys.APPFILTER, "")
    }

    /**
     * Toggles the left drawer.
     */
    private fun onDrawerClick() {

        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START)
        else
            drawer.openDrawer(GravityCompat.START)
    }

    /**
     * Closes the drawer only if it is open; a closed drawer stays as it is.
     */
    private fun closeDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START)
    }

    /**
     * Back first closes an open drawer. Otherwise a second press within 2000 ms exits. For
     * example, a press at 10000 ms stores that time; a press at 11500 exits because 12000 > 11500,
     * but a press at 12500 shows the toast again and restarts the window.
     */
    override fun onBackPressed() {

        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START)
        else {
            if (backPressed + 2000 > System.currentTimeMillis()) super.onBackPressed()
            else {
                mCommonMethod.showToast("Press once again to exit!")
                backPressed = System.currentTimeMillis()
            }
        }
    }


    /**
     * Asks for the menu with the stored user's token. A 200 builds the drawer, and any other code
     * shows the retry view, which also dismisses the spinner.
     */
    private fun callMenuApi() {
        mProgressBarDialog.showProgressBar(this)
        val map: MutableMap<String, Any> = HashMap()
        map[ApiRequestParams.USERTOKEN] = data!!.model.token!!
        map[ApiRequestParams.LOGINTYPE] = true

        RestClient.getRestService(this).getMenuList(map).enqueue(object : Callback<MenuModel> {
            override fun onResponse(call: Call<MenuModel>, response: Response<MenuModel>) {
                if (response.code() == 200) {
                    mProgressBarDialog.dismisProgressBar()
                    hideRetryView()
                    // Cast to ArrayList because setMenuAdapter appends the Feedback entry to this
                    // list.
                    setMenuAdapter(response.body()!!.model!! as ArrayList<MenuModelBean>)


                } else {
                    showRetryView()
                }
            }

            override fun onFailure(call: Call<MenuModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.d("Errror(Menu): ", t.message.toString())
                cl_no_data_found_home.visibility = View.VISIBLE
                showErrorMessage(t)
                cl_fragment.visibility = View.GONE
                cl_summary.visibility = View.GONE

            }

        })
    }

    /**
     * Sends the stored user id and the new push token. Only the spinner is handled afterwards, and
     * the response body is not read.
     */
    private fun updateNotificationToken(token: String) {
        mProgressBarDialog.showProgressBar(this)
        val map: MutableMap<String, Any> = HashMap()
        map[ApiRequestParams.USERID] =
            iSharedPreference!!.getString(SharedPreferenceKeys.USERID, "").toString()
        map[ApiRequestParams.FCMMOBILETOKEN] = token
        RestClient.getRestService(this).updateFcmToken(map).enqueue(object : Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                mProgressBarDialog.dismisProgressBar()
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.d("Error(Menu): ", t.message.toString())

            }

        })
    }

    /**
     * Marks the child whose route equals the user's mobileDefaultPage, expands its parent, loads
     * that dashboard and requests the year list. If no child matches, nothing is loaded; if
     * several match, each loads in turn and the last one stays shown. The Feedback entry is then
     * appended and the list goes to the adapter.
     */
    private fun setMenuAdapter(mMenuModel: ArrayList<MenuModelBean>) {
        Logger.logV("List of Menu: $mMenuModel")
        for (i in 0 until mMenuModel.size) {
            for (j in mMenuModel[i].children.indices) {
                if (mMenuModel[i].children[j].route == data!!.model.mobileDefaultPage) {
                    mMenuModel[i].children[j].isSelected = true
                    mMenuModel[i].isExpand = true
                    loadFragment(mMenuModel[i].children[j].route, mMenuModel[i].children[j].label)
                    callYearsApi()
                }
            }
        }

        // The Feedback item has no children, so the loop above never selects it.
        mMenuModel.add(MenuModelBean(ArrayList(), "", "Feedback", "", "", false))
        rv_menu.layoutManager = LinearLayoutManager(this)
        rv_menu.adapter = MenuAdapter(this, mMenuModel)

    }

    /**
     * The user is read again from USERDATA, which setReloadUserData has just saved, so the default
     * company id comes from the reloaded details. The token comes from the USERTOKEN preference.
     */
    private fun callGetAllCompanyApi() {
        val map: MutableMap<String, Any> = HashMap()
        val data: LoginModel =
            Gson().fromJson(
                iSharedPreference!!.getString(SharedPreferenceKeys.USERDATA, ""),
                LoginModel::class.java,
            )
        map[ApiRequestParams.USERTOKEN] = iSharedPreference!!.getString(SharedPreferenceKeys.USERTOKEN,"").toString()

        map[ApiRequestParams.LOGINTYPE] = true

        RestClient.getRestService(this).getAllcompany(map).enqueue(object  : Callback<CompanyDataModel>{
            override fun onResponse(
                call: Call<CompanyDataModel>,
                response: Response<CompanyDataModel>
            ) {
                // The spinner is dismissed for any response. A non-200 code changes nothing else.
                mProgressBarDialog.dismisProgressBar()
                if (response.code()==200){
                    if (!response.body()!!.isError) {
                        hideRetryView()
                        if (response.body()!!.model.isNotEmpty()) {
                            // The user's default company becomes the active company for
                            // loadFragment and the summary.
                            companyID = data.model.defaultCompanyId
                            // The default company must be in the returned list, or companyList[0]
                            // below throws.
                            val companyList: List<ModelBean> = response.body()!!.model.filter {
                                it.companyId == data.model.defaultCompanyId
                            }
                            // The whole response is saved so loadFragment can look up company
                            // names by id later.
                            iSharedPreference!!.setString(
                                SharedPreferenceKeys.COMPANYLIST, Gson().toJson(
                                    response.body()!!
                                )
                            )
                            tv_company_name.text = companyList[0].companyName
                            iSharedPreference!!.setString(
                                SharedPreferenceKeys.CompanyName,
                                companyList[0].companyName
                            )
                            // This runs only for a non-empty company list, where companyID is set.
                            callCompanySummary()
                        } else {
                            // An empty company list shows the no-data view in place of the
                            // dashboard and summary.
                            cl_no_data_found_home.visibility = View.VISIBLE
                            cl_fragment.visibility = View.GONE
                            cl_summary.visibility = View.GONE
                        }
                    } else {
                        // A server-side error shows the server's own message in the no-data view.
                        mProgressBarDialog.dismisProgressBar()
                        cl_no_data_found_home.visibility = View.VISIBLE
                        tv_errorHome.text = response.body()!!.errorMessage.toString()
                        cl_fragment.visibility = View.GONE
                        cl_summary.visibility = View.GONE
                    }
                }

            }

            // Network failures hide the dashboard and summary and show the matched error text.
            override fun onFailure(call: Call<CompanyDataModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                cl_no_data_found_home.visibility = View.VISIBLE
                showErrorMessage(t)

                cl_fragment.visibility = View.GONE
                cl_summary.visibility = View.GONE

                Log.d("Error(Config): ", t.message.toString())

            }

        })

    }


    /**
     * Ends every RxBus subscription so no listener touches this activity's views after it is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        rxEventDisposable.dispose()
        eventDisposables.dispose()
    }

    /**
     * Loads the year list for the company stored under COMPANYID and saves it as YEARLIST only
     * when the response has no error flag. Failures are only logged.
     */
    private fun callYearsApi() {
        val map: MutableMap<String, Any> = HashMap()
        map[ApiRequestParams.COMPANYLIST] =
            iSharedPreference!!.getString(SharedPreferenceKeys.COMPANYID, "").toString()

        RestClient.getRestService(this).getYears(map).enqueue(object : Callback<YearsModel> {
            override fun onResponse(call: Call<YearsModel>, response: Response<YearsModel>) {
                if (response.code() == 200) {
                    hideRetryView()

                    if (!response.body()!!.isError) {
                        iSharedPreference!!.setString(
                            SharedPreferenceKeys.YEARLIST, Gson().toJson(
                                response.body()!!
                            )
                        )
                        // This log reads the first year, if the list has one.
                        Log.e("year", response.body()!!.model.firstOrNull()?.year.toString())
                    }
                }
            }

            override fun onFailure(call: Call<YearsModel>, t: Throwable) {
                Log.d("Error(YearsApi): ", t.message.toString())


            }

        })

    }

    /**
     * Loads years for the given company id and overwrites YEARLIST with any 200 body, error flag
     * or not. Failures are ignored.
     */
    fun callYearsFilterApi(reqCompanyID: Int) {
        val map: MutableMap<String, Any> = HashMap()
        map[ApiRequestParams.COMPANYLIST] = reqCompanyID

        RestClient.getRestService(this).getYears(map).enqueue(object : Callback<YearsModel> {
            override fun onResponse(call: Call<YearsModel>, response: Response<YearsModel>) {
                if (response.code() == 200) {
                    iSharedPreference!!.setString(
                        SharedPreferenceKeys.YEARLIST, Gson().toJson(
                            response.body()!!
                        )
                    )
                }
            }

            override fun onFailure(call: Call<YearsModel>, t: Throwable) {

            }

        })

    }

    /**
     * Brings back the dashboard area but leaves cl_summary as it was.
     */
    private fun hideRetryView() {
        cl_no_data_found_home.visibility = View.GONE
        cl_fragment.visibility = View.VISIBLE
    }

    /**
     * The stored APPFILTER is read only for logging. The sheet is given the current filter values
     * and the dashboard, so a dashboard must have been loaded first, or mFragment!! throws.
     */
    private fun openFilterBottmSheet() {
        val filterget = iSharedPreference!!.getString(SharedPreferenceKeys.APPFILTER, "")
        Logger.logV("Data===>: " + filterget)

        val bottomSheet = BottomSheetFragment(this)
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
        bottomSheet.setDefaultSelection(filterCompanyID, filterYears, filterMonths)
        bottomSheet.setFilterByDashBoardType(mFragment!!)
    }

    /**
     * @Description callVerificationSession is used for check user session.
     * */
    private fun callVerificationSession() {
        // The spinner shown here stays up until a later step in the chain dismisses it, or until a
        // failure or retry view does.
        val map: MutableMap<String?, Any?> = java.util.HashMap()
        mProgressBarDialog.showProgressBar(this)
        map[ApiRequestParams.USERID] = iSharedPreference!!.getString(
            SharedPreferenceKeys.USERID,
            ""
        )!!
        map[ApiRequestParams.MOBILEDEVICEID] =
            iSharedPreference!!.getString(SharedPreferenceKeys.mobileDeviceId, "").toString()
        RestClient.getRestService(this).verifySession(map)
            .enqueue(object : Callback<SessionModel> {
                override fun onResponse(
                    call: Call<SessionModel>,
                    response: Response<SessionModel>
                ) {
                    // A valid session sets the chatbot button from isVAEnabled and goes on to
                    // reload the user. An invalid session, a server error or a non-200 code shows
                    // the retry view.
                    if (response.code() == 200) {
                        if (!response.body()!!.isError) {
                            if (response.body()!!.model.isValid) {
                                if (response.body()!!.model.isVAEnabled) {
                                    iv_ChatBot.visibility = View.VISIBLE
                                } else {
                                    iv_ChatBot.visibility = View.GONE
                                }
                                callReloadData()
                            } else {
                                showRetryView()
                            }

                        } else {
                            mCommonMethod.showToast(response.body()!!.errorMessage.toString())
                            // An error with an invalid session also publishes EventSessionExpired
                            // for listeners elsewhere.
                            if (!response.body()!!.model.isValid) {
                                RxBus.publish(RxEvent.EventSessionExpired(true))
                            }
                            showRetryView()
                        }
                    } else {
                        showRetryView()
                    }
                }

                // Network failure hides the dashboard and summary and shows the matched error
                // text.
                override fun onFailure(call: Call<SessionModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    cl_no_data_found_home.visibility = View.VISIBLE
                    cl_fragment.visibility = View.GONE
                    cl_summary.visibility = View.GONE
                    showErrorMessage(t)
                    Logger.logV("Error(Session): " + t.message)
                }
            })
    }

    /**
     * Shared failure state: spinner dismissed, generic message shown, dashboard and summary
     * hidden.
     */
    private fun showRetryView() {
        mProgressBarDialog.dismisProgressBar()
        cl_no_data_found_home.visibility = View.VISIBLE
        tv_errorHome.text = "Oops! Something went wrong."
        cl_fragment.visibility = View.GONE
        cl_summary.visibility = View.GONE
    }

    /**
     * "no internet connection" and "timeout" are matched ignoring case and shown verbatim;
     * anything else, a null or empty message too, gets the generic text.
     */
    private fun showErrorMessage(t: Throwable) {
        if (t.message.isNullOrEmpty())
            tv_errorHome.text = "Oops! Something went wrong."
        else if (t.message.toString().toLowerCase() == "no internet connection") {
            tv_errorHome.text = t.message
        } else if (t.message.toString().toLowerCase() == "timeout") {
            tv_errorHome.text = t.message
        } else {
            tv_errorHome.text = "Oops! Something went wrong."
        }
    }

    /**
     * The token as it was when the reload started; setReloadUserData copies it into the reloaded
     * user details.
     */
    private var userToken = ""
    /**
     * Fetches the user's details, menus and company configs with the stored token. A 200 goes to
     * setReloadUserData, which also checks the body's error flag.
     */
    private fun callReloadData() {
        val map: MutableMap<String?, Any?> = HashMap()
        userToken = iSharedPreference!!.getString(SharedPreferenceKeys.USERTOKEN, "").toString()
        map[ApiRequestParams.USERTOKEN] = iSharedPreference!!.getString(SharedPreferenceKeys.USERTOKEN, "").toString()
        map[ApiRequestParams.LOGINTYPE] = true

        RestClient.getRestService(this).reloadUserDetails(map)
            .enqueue(object : Callback<ReloadUserDetailsModel> {
                override fun onResponse(
                    call: Call<ReloadUserDetailsModel>,
                    response: Response<ReloadUserDetailsModel>
                ) {
                    if (response.code() == 200) {
                        mReloadUserDetailsModel = response.body()!!
                        setReloadUserData()
                    } else {
                        showRetryView()
                    }
                }

                // Failure shows the no-data view with the matched error text.
                override fun onFailure(call: Call<ReloadUserDetailsModel>, t: Throwable) {


                    cl_no_data_found_home.visibility = View.VISIBLE
                    showErrorMessage(t)
                    cl_fragment.visibility = View.GONE
                    cl_summary.visibility = View.GONE
                    mProgressBarDialog.dismisProgressBar()
                    Logger.logV("Error(Reload): " + t.message)
                }
            })
    }

    /**
     * Used by both login paths. It replaces the stored user with the reloaded details, shows or
     * hides the notification button, saves the logo and user, and resets the menu state. It then
     * either loads the companies or sends a user without a default company to
     * SelectCompanyActivity. On error it only dismisses the spinner and shows the message.
     */
    private fun setReloadUserData() {
        if (!mReloadUserDetailsModel.isError) {
            // The token is set before the details replace data.model, so the saved USERDATA keeps
            // a token.
            mReloadUserDetailsModel.model.userDetails.token = userToken
            data?.model = mReloadUserDetailsModel.model.userDetails
            if (data?.model!!.isNotificationsEnabled) {
                cl_notification.visibility=View.VISIBLE
            }else
                cl_notification.visibility=View.GONE
            iSharedPreference!!.setString(SharedPreferenceKeys.PROFILEPIC, mReloadUserDetailsModel.model.userDetails.companyLogo)
            iSharedPreference!!.setString(SharedPreferenceKeys.USERDATA,Gson().toJson(data).toString())

            // Expansion and selection are cleared so that setMenuAdapter marks only the default
            // page.
            for (i in 0 until mReloadUserDetailsModel.model.menus.size) {
                mReloadUserDetailsModel.model.menus[i].isExpand = false
                for (child in mReloadUserDetailsModel.model.menus[i].children) {
                    child.isSelected=false
                }
            }
            mMenuModel = MenuModel(
                mReloadUserDetailsModel.errorMessage,
                mReloadUserDetailsModel.isError,
                mReloadUserDetailsModel.isWarning,
                mReloadUserDetailsModel.model.menus
            )

            // A defaultCompanyId of 0 means no default company, so the user must pick one instead.
            if (data!!.model.defaultCompanyId!=0)
                callGetAllCompanyApi()
            else
                mCommonMethod.startActivityWithNewBase(this, SelectCompanyActivity::class.java)
        } else {
            mProgressBarDialog.dismisProgressBar()
            mCommonMethod.showToast(mReloadUserDetailsModel.errorMessage.toString())
        }
    }

    /**
     * Requests the summary for this device and the URL-encoded user id. On 200, both error
     * branches build the menu, which loads the default dashboard, and fetch notifications. Only
     * the success branch applies the summary first, and the error branch hides cl_summary. A
     * non-200 code shows the retry view; a failure only logs and dismisses the spinner.
     */
    private fun callCompanySummary() {
        val map: MutableMap<String, Any> = java.util.HashMap()
        map[ApiRequestParams.MOBILEDEVICEID] =
            iSharedPreference!!.getString(
                SharedPreferenceKeys.mobileDeviceId,
                ""
            ).toString()
        // The user id is form-encoded, so "a b@c" is sent as "a+b%40c".
        map[ApiRequestParams.USERID] = URLEncoder.encode(iSharedPreference!!.getString(
            SharedPreferenceKeys.USERID,
            ""
        )!!, "UTF-8")
        RestClient.getRestService(this).getCompanySummary(map).enqueue(object : Callback<CompanySummaryModel> {
            override fun onResponse(
                call: Call<CompanySummaryModel>,
                response: Response<CompanySummaryModel>
            ) {
                if (response.code() == 200) {
                    mCompanySummaryModel = response.body()!!
                    if (!mCompanySummaryModel.isError) {
                        // Applied before setMenuAdapter; loadFragment then applies it again after
                        // resetting the company name.
                        setCompanySummaryData(companyID!!)
                        setMenuAdapter(mMenuModel?.model!! as ArrayList<MenuModelBean>)
                        callNotificationAlerts()
                    } else {
                        setMenuAdapter(mMenuModel?.model!! as ArrayList<MenuModelBean>)
                        callNotificationAlerts()
                        cl_summary.visibility = View.GONE
                    }

                } else {
                    showRetryView()
                }

            }

            override fun onFailure(call: Call<CompanySummaryModel>, t: Throwable) {
                Log.d("Error(Summary): ", t.message.toString())
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Asks for up to 100 alerts starting from serial number 0 and shows the unread count on the
     * badge.
     */
    private fun callNotificationAlerts() {
        val map: MutableMap<String?, Any?> = java.util.HashMap()
        map[ApiRequestParams.USERTOKEN] = iSharedPreference!!.getString(SharedPreferenceKeys.USERTOKEN, "").toString()
        map[ApiRequestParams.LOGINTYPE] = true
        map[ApiRequestParams.FROMSRNO] = 0
        map[ApiRequestParams.GETTOP] = 100
        RestClient.getRestService(this).getNotificationAlertForUser(map).enqueue(object :
            Callback<NotificationModel> {
            override fun onResponse(
                call: Call<NotificationModel>,
                response: Response<NotificationModel>
            ) {
                // The rating prompt is checked on every response, before the status code: it
                // appears when the app is not yet rated and isAboveSevendDays holds.
                if (iSharedPreference!!.getBoolean(SharedPreferenceKeys.isRated, false) == false) {
                    if (mCommonMethod.isAboveSevendDays(this@HomePage)) {
                        RateDialog(this@HomePage, R.style.Dialog_Base).show()
                    }
                }
                if (response.code() == 200) {
                    if (!response.body()!!.isError) {
                        if (response.body()!!.model.unreadNotifications > 0) {
                            tv_notification_count.visibility = View.VISIBLE
                        } else {
                            tv_notification_count.visibility = View.GONE
                        }
                        // The count text is set even when the badge is hidden.
                        tv_notification_count.text = response.body()!!.model.unreadNotifications.toString()
                    } else {
                        mCommonMethod.showToast(response.body()!!.errorMessage.toString())
                        mProgressBarDialog.dismisProgressBar()
                    }
                }
            }

            override fun onFailure(call: Call<NotificationModel>, t: Throwable) {
                Logger.logV("Error(Notification): " + t.message)
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Updates last sync and currency for company id i, and does nothing while the summary has no
     * model. Last sync uses the first summary entry whose name equals the displayed company name;
     * with no match the label turns invisible. Currency uses the first config for i named
     * "Currency", which must exist, and is saved to preferences and Constants.currencyValue.
     */
    private fun setCompanySummaryData(i: Int) {
        if (mCompanySummaryModel.model != null) {
            val sortedSummaryData = mCompanySummaryModel.model.filter {
                it.companyName == tv_company_name.text
            }
            if (sortedSummaryData.isNotEmpty()) {
                tv_lastSync_label.visibility = View.VISIBLE
                tv_lastSync_value.text = getForamtedDate(sortedSummaryData[0].lastSyncDate!!)
                iSharedPreference!!.setString(SharedPreferenceKeys.lastsync, tv_lastSync_value.text.toString())
            } else {
                tv_lastSync_label.visibility = View.INVISIBLE
            }
            val sortedConfigData =
                mReloadUserDetailsModel.model.allCompanyConfig.filter { it.companyId == i && it.configurationName == "Currency" }
            tv_currency_value.text = sortedConfigData[0].value
            iSharedPreference!!.setString(SharedPreferenceKeys.currency,tv_currency_value.text.toString())
            Constants.currencyValue = sortedConfigData[0].value
        }
    }
    /**
     * Turns "yyyy-MM-dd'T'HH:mm:ss" text into "dd MMM yyyy", dropping the time; the month
     * abbreviation follows the default locale. parse reads from the start and ignores any text
     * after the seconds, but text that does not fit the pattern throws ParseException.
     */
    private fun getForamtedDate(input: String): String {
        val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        return SimpleDateFormat("dd MMM yyyy").format(inputDateFormat.parse(input))
    }

    /**
     * Fetches the demo account from Constants.demoLoginURL. A good response is turned into reload
     * data. An error flag sends the user to ChooseUserTypeActivity, and a non-200 code shows the
     * retry view.
     */
    private fun callDemoLogin() {
        mProgressBarDialog.showProgressBar(this)
        RestClient.getRestService(this)
            .callDemoLoginUser(Constants.demoLoginURL)
            .enqueue(object : Callback<DemoUserLoginModel> {

                override fun onResponse(
                    call: Call<DemoUserLoginModel>,
                    response: Response<DemoUserLoginModel>
                ) {
                    if (response.code() == 200) {
                        mDemoUserLoginModel = response.body()!!
                        mProgressBarDialog.dismisProgressBar()

                        if (!mDemoUserLoginModel.isError) {
                            parseReloadResponse()
                        } else {
                            mCommonMethod.startActivityWithNewBase(this@HomePage,ChooseUserTypeActivity::class.java)
                        }
                    } else {
                        showRetryView()
                    }
                }

                override fun onFailure(call: Call<DemoUserLoginModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    cl_no_data_found_home.visibility = View.VISIBLE
                    showErrorMessage(t)
                    cl_fragment.visibility = View.GONE
                    cl_summary.visibility = View.GONE
                }
            })
    }

    /**
     * Turns the demo login into the same ReloadUserDetailsModel that the regular reload yields, so
     * setReloadUserData handles both users alike. Each part is written to JSON and read back as
     * the typed model. TypeToken gives Gson the element type of each list, which generic erasure
     * would otherwise hide.
     */
    private fun parseReloadResponse() {
        val user =
            Gson().fromJson(JsonParser().parse(Gson().toJson(mDemoUserLoginModel.model.loginDetails)), UserModelBean::class.java)
        val companywiseConfig = Gson().fromJson<List<AllCompanyConfig>>(
            JsonParser().parse(Gson().toJson(mDemoUserLoginModel.model.companyWiseConfigDetails)),
            object : TypeToken<List<AllCompanyConfig?>?>() {}.type
        )
        val defaultCompanyConfig =
            Gson().fromJson<List<DefaultCompanyConfig>>(JsonParser().parse(Gson().toJson(mDemoUserLoginModel.model.configDetails)),
                object : TypeToken<List<DefaultCompanyConfig?>?>() {}.type
            )

        val menu =
            Gson().fromJson<List<MenuModelBean>>(JsonParser().parse(Gson().toJson(mDemoUserLoginModel.model.menu)),
                object : TypeToken<List<MenuModelBean?>?>() {}.type
            )
        val model =
            ReloadModelBean(
                companywiseConfig,
                defaultCompanyConfig,
                menu,
                user
            )
        mReloadUserDetailsModel = ReloadUserDetailsModel(
            errorMessage = mDemoUserLoginModel.errorMessage,
            isError = mDemoUserLoginModel.isError,
            isWarning = mDemoUserLoginModel.isWarning,
            model = model
        )
        setReloadUserData()
        Logger.logV("ReloadModel is:::$mReloadUserDetailsModel")
    }
}
