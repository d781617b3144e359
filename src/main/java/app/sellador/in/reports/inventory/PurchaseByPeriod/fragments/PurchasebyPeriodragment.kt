/*
 * Shows a purchase-by-period report as a list of chart cards. The fragment fetches the report from
 * the REST service using the current company, year, quarter and month filters, then passes the
 * parsed charts to the dashboard adapter. callApi runs on creation, on swipe-refresh, on retry,
 * and whenever the registered filter listener applies or clears filters. The filter helpers read
 * the last loaded model, so they need a successful load first. getListByFilterType also decides
 * whether the next onSelectFilter call writes the quarter or the month, and years travel as one
 * comma-joined string that setFilterYear builds and setSelectedYear splits back.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.PurchaseByPeriodModel
import app.sellador.`in`.retrofit.RestClient

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchasebyPeriodragment : BaseFragment() {
    /**
     * Assigned in onCreateView before the first callApi, whose success branch hands the parsed
     * charts to it.
     */
    lateinit var mChartlistadapter: DashboardChartAdapter
    var mPurchaseByPeriodModel: PurchaseByPeriodModel? = null
    var rootview: View? = null
    /**
     * The same list instance is given to the adapter, and its size sets the row view cache after
     * each successful load.
     */
    var mChartList: ArrayList<ChartModel> = ArrayList()
    var mCompanyID: Int? = null
    /**
     * Empty until a filter is chosen; all three filter strings are sent as they are in every
     * request, so an unfiltered request carries empty strings.
     */
    var filterQuarter: String = ""
    var filterMonth: String = ""
    var filterYear: String = ""
    /**
     * Taken from the first years entry of each successful response and passed to the view-all
     * screen; it is null until such a response arrives.
     */
    var mCurrentyear: String? = null
    /**
     * Set by getListByFilterType and read by onSelectFilter; at most one of the two is true at a
     * time.
     */
    var isFilterQuarter: Boolean = false
    var isFilterMonth: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)

        rootview!!.rv_chart.layoutManager = LinearLayoutManager(context!!.applicationContext)

        // The company id is stored as a string and parsed here; callApi later asserts it is
        // non-null.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()

        mChartlistadapter = DashboardChartAdapter(
            context!!.applicationContext,
            mChartList,
            object : IListFilterAction {
                // Card-level filter actions are ignored; this report changes its filters only
                // through the listener in registerListener and the helpers below.
                override fun onCallFilterAction(
                    filter: String,
                    isCustomer: Boolean,
                    position: Int,
                    filterposition: Int,
                    filterList: ArrayList<String>
                ) {
                }

                override fun onClick(cardname: String) {
                    // No card of this report has an export number, so nothing is sent, as the dashboards do for a title they do not know.
                }

                // Sends the card title, the year from the last response and the company id, so
                // tapping before any data has loaded sends a null year.
                override fun onClickViewall(cardname: String) {
                    val intent = Intent(context, PurchaseByPeriodViewAllActivity::class.java)
                    intent.putExtra("title", cardname)
                    intent.putExtra("year", mCurrentyear)
                    intent.putExtra("companyId", mCompanyID)
                    startActivity(intent)
                }
            })
        rootview!!.rv_chart.adapter = mChartlistadapter

        //Refresh Layout
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener {
            // The swipe spinner is stopped at once because callApi shows its own progress dialog.
            rootview!!.mSwipeRefreshLayout.isRefreshing = false
            //Start Flow
            callApi()
        }

        rootview!!.btnRetry.setOnClickListener {
            callApi()
        }

        //Start Flow
        callApi()

        return rootview
    }

    override fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            // Only the company is taken from here; the years and month arguments are ignored, and
            // the year, quarter and month set through setFilterYear and onSelectFilter are kept.
            override fun setFilterData(companyID: Int, years: String, month: String) {
                mCompanyID = companyID

                callApi()
            }

            override fun clearAllFilter() {
                clearFilter()

                // Clearing restores the company stored in preferences after all period filters are
                // reset.
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()

                callApi()
            }
        }
    }

    /**
     * Both callbacks dismiss the progress dialog. A 200 reply with isError false refreshes the
     * charts, and a 200 reply with isError true shows its message in the error view. Any other
     * status code only dismisses the dialog and leaves the previous screen as it was.
     */
    fun callApi() {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val mJsonObject = HashMap<String, Any?>()
        mJsonObject["CompanyId"] = mCompanyID!!
        mJsonObject["Year"] = filterYear
        mJsonObject["Quarter"] = filterQuarter
        mJsonObject["Month"] = filterMonth

        RestClient.getRestService(context!!.applicationContext).periodWisePurchaseReport(mJsonObject).enqueue(object :
            Callback<PurchaseByPeriodModel> {
            override fun onResponse(
                call: Call<PurchaseByPeriodModel>,
                response: Response<PurchaseByPeriodModel>
            ) {
                mProgressBarDialog.dismisProgressBar()
                // The reply can arrive after the fragment has lost its view, so the code returns
                // before touching views; the dialog is dismissed first so it never stays up.
                if (context == null || view == null) return
                if (response.code() == 200) {
                    rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
                    rootview!!.cl_error_view.visibility = View.GONE

                    mPurchaseByPeriodModel = response.body()!!
                    // firstOrNull and the safe calls give null when the model or the years list is
                    // missing or empty, instead of throwing.
                    mCurrentyear = mPurchaseByPeriodModel!!.model?.years?.firstOrNull()?.currentYear
                    if (!mPurchaseByPeriodModel!!.isError) {
                        mChartlistadapter.setChartList(PurchaseByPeriodParsing(context!!.applicationContext, mPurchaseByPeriodModel!!).parseData())

                        // The view cache is sized to the chart count, so with 5 charts up to 5
                        // rows stay built off-screen.
                        view!!.rv_chart.setHasFixedSize(true)
                        view!!.rv_chart.setItemViewCacheSize(mChartList.size)
                    } else {
                        rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                        rootview!!.cl_error_view.visibility = View.VISIBLE
                        rootview!!.tv_error.text = mPurchaseByPeriodModel!!.errorMessage.toString()
                    }
                }
            }

            override fun onFailure(call: Call<PurchaseByPeriodModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.d("Errror: ", t.message.toString())
                rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                rootview!!.cl_error_view.visibility = View.VISIBLE
                // Only the exact messages "no internet connection" and "timeout", compared in
                // lowercase, are shown verbatim. For example, "Timeout" is shown as it is, while
                // "connect timeout" gets the generic text.
                if (t.message != null && !t.message!!.isEmpty()) {
                    if (t.message.toString().toLowerCase() == "no internet connection") {
                        rootview!!.tv_error.text = t.message
                    } else
                        if (t.message.toString().toLowerCase() == "timeout") {
                            rootview!!.tv_error.text = t.message
                        } else {
                            rootview!!.tv_error.text = "Oops! Something went wrong."
                        }
                } else {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                }
            }
        })
    }

    /**
     * Throws if no successful response has been stored yet.
     */
    fun getPurchaseByPeriodModel(): PurchaseByPeriodModel {
        return mPurchaseByPeriodModel!!
    }

    /**
     * filterType is matched in lowercase, so "Quarters" selects the quarter branch. Each entry
     * gets its list index as id and is marked selected when its name matches the current filter,
     * ignoring case. An empty source list leaves the flags untouched and returns nothing, and any
     * other type clears both flags.
     */
    fun getListByFilterType(filterType: String): ArrayList<FilterOtherModel> {
        val mFilterOtherModelList = ArrayList<FilterOtherModel>()
        if (filterType.toLowerCase() == "quarters") {
            if (mPurchaseByPeriodModel!!.model.quarterWise.isNotEmpty()) {
                isFilterQuarter = true
                isFilterMonth = false
                for (i in 0 until mPurchaseByPeriodModel!!.model.quarterWise.size) {
                    mFilterOtherModelList.add(
                        FilterOtherModel(
                            id = i,
                            name = mPurchaseByPeriodModel!!.model.quarterWise[i].quarter,
                            isSelected = (mPurchaseByPeriodModel!!.model.quarterWise[i].quarter!!.toLowerCase() == filterQuarter.toLowerCase())
                        )
                    )
                }
            }
        } else if (filterType.toLowerCase() == "months") {
            if (mPurchaseByPeriodModel!!.model.monthWise.isNotEmpty()) {
                isFilterQuarter = false
                isFilterMonth = true
                for (i in 0 until mPurchaseByPeriodModel!!.model.monthWise.size) {
                    mFilterOtherModelList.add(
                        FilterOtherModel(
                            id = i,
                            name = mPurchaseByPeriodModel!!.model.monthWise[i].monthsName,
                            isSelected = (mPurchaseByPeriodModel!!.model.monthWise[i].monthsName!!.toLowerCase() == filterMonth.toLowerCase())
                        )
                    )
                }
            }
        } else {
            isFilterQuarter = false
            isFilterMonth = false
        }

        //Remove duplicate names, ignoring case
        val clearStringList = HashSet<String>()
        val clearFilterOtherModelList = ArrayList<FilterOtherModel>()
        for (item in mFilterOtherModelList) {
            if (clearStringList.add(item.name!!.toLowerCase())) {
                clearFilterOtherModelList.add(item)
            }
        }

        return clearFilterOtherModelList
    }

    /**
     * The month is written whenever isFilterQuarter is false, which includes the case where
     * neither flag is set.
     */
    fun onSelectFilter(mFilterOtherModel: FilterOtherModel) {
        if (isFilterQuarter)
            filterQuarter = mFilterOtherModel.name!!
        else
            filterMonth = mFilterOtherModel.name!!
    }

    /**
     * Resets both the filter values and the mode flags, so the next request is unfiltered apart
     * from the company.
     */
    private fun clearFilter() {
        filterMonth = ""
        filterQuarter = ""
        filterYear = ""
        isFilterQuarter = false
        isFilterMonth = false
    }

    /**
     * Rebuilds filterYear only from the entries in data that are marked selected. For example,
     * selected years 2022 and 2023 give "2022,2023", and no selection gives an empty string.
     */
    fun setFilterYear(mFilterOtherModel: YearsModelBean, data: ArrayList<YearsModelBean>) {
        filterYear = ""
        val mList = data.filter {
            it.isSelected
        }
        for (i in 0 until mList.size) {
            filterYear = if (i > 0)
                "$filterYear,${mList[i].year!!}"
            else
                "$filterYear${mList[i].year!!}"
        }
    }

    /**
     * Marks each entry whose year equals one of the comma-separated parts; it only sets flags and
     * never clears one that is already true.
     */
    fun setSelectedYear(mList: ArrayList<YearsModelBean>): ArrayList<YearsModelBean> {
        val mListFilterYear: List<String> = filterYear.split(",")
        for (i in 0 until mList.size) {
            for (j in 0 until mListFilterYear.size) {
                if (mList[i].year == mListFilterYear[j]) {
                    mList[i].isSelected = true
                }
            }
        }
        return mList
    }
}
