/*
 * Shows the expense finance report as a list of chart cards and reloads it whenever the company or
 * filters change. callApi sends the company id and the year, group, quarter and month filter
 * strings to expenseFinanceReport. On success, ExpenseParsing turns the body into ChartModel cards
 * for the adapter; on failure, an error panel replaces the list. getListByFilterType builds filter
 * choices from the last loaded body and sets the isFilter flags. onSelectFilter then uses those
 * flags to choose which filter string gets the pick. The listener set in registerListener resets
 * the filters or switches the company, then reloads.
 */
package app.sellador.`in`.reports.finance.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.reports.finance.ExpenseReport.fragments.ExpensebyGroupViewAllActivity
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseReportModel
import app.sellador.`in`.reports.finance.productdetail.ExpenseDetailFinace
import app.sellador.`in`.retrofit.RestClient

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExpenseFragment : BaseFragment() {

    /**
     * Body of the last 200 response; getListByFilterType reads choices from it, so a load must
     * succeed before that call.
     */
    var mObject : ExpenseReportModel? = null
    var rootview: View? = null
    /**
     * Read from the shared preference "companyId" or given by setFilterData; callApi unwraps it
     * with !!, so it has to be set before any request.
     */
    var mCompanyID : Int? =null
    /**
     * Filter values go into the request exactly as stored, with an empty string when no filter is
     * set; clearFilter resets all four, including filterYear.
     */
    var filterQuarter:String = ""
    var filterMonth:String = ""
    var filterYear:String = ""
    var filterGroup:String= ""
    /**
     * Record which kind of list getListByFilterType built last, so onSelectFilter knows where the
     * chosen name belongs.
     */
    var isFilterQuarter: Boolean = false
    var isFilterGroup: Boolean = false
    var isFilterMonth: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * List given to the adapter when it is built; its size sets the item view cache size after
     * each load.
     */
    var mChartList: ArrayList<ChartModel> = ArrayList()
    lateinit var mChartlistadapter: DashboardChartAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        rootview!!.rv_chart.layoutManager = LinearLayoutManager(context!!.applicationContext)

        // Read again on every view creation, so a restored view uses the stored company instead of
        // one chosen by filter.
        mCompanyID  = iSharedPreference.getString("companyId", "")?.toInt()

        mChartlistadapter = DashboardChartAdapter(context!!.applicationContext,mChartList, object : IListFilterAction {
            // No card of this report has bucket buttons or an Excel sheet.
            override fun onCallFilterAction(filter: String, isCustomer: Boolean, position: Int, filterposition: Int, filterList: ArrayList<String>) {
            }

            override fun onClick(cardname: String) {
            }

            // View-all passes the card name as the title, plus the current year and company, so
            // the opened screen matches the shown report.
            override fun onClickViewall(cardname: String) {
                val intent = Intent(context, ExpensebyGroupViewAllActivity::class.java)
                intent.putExtra("title", cardname)
                intent.putExtra("year", filterYear)
                intent.putExtra("companyId", mCompanyID)
                startActivity(intent)
            }
        })
        // A sub-group's row opens its expense by month.
        mChartlistadapter.mIItemCLick = object : IItemCLick {
            override fun onClick(value: String, id: Int) {
                startActivity(Intent(context, ExpenseDetailFinace::class.java).putExtra("value", value)
                    .putExtra("companyId", mCompanyID).putExtra("year", filterYear))
            }
        }
        rootview!!.rv_chart.adapter = mChartlistadapter

        // The pull spinner is hidden at once because callApi shows its own progress dialog while
        // loading.
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                rootview!!.mSwipeRefreshLayout.isRefreshing = false
                callApi()
            }
        })

        // Retry on the error panel repeats the request with the current company and filters.
        rootview!!.btnRetry.setOnClickListener {
            callApi()
        }
        callApi()

        return rootview
    }

    override fun registerListener()
    {
        // clearAllFilter clears every filter, including year, and reads the company from
        // preferences again; setFilterData only changes the company, and its years and month
        // arguments are not used here.
        iFilterDataListener = object : IFilterDataListener{
            override fun clearAllFilter() {

                clearFilter()
                mCompanyID  = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

            override fun setFilterData(
                companyID: Int,
                years: String,
                month: String
            ) {
                mCompanyID = companyID
                callApi()

            }

        }
    }

    fun callApi()
    {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)

        // Keys CompanyId, Year, Group, Quarter and Month; filters that are not set are sent as
        // empty strings.
        val map = HashMap<String, Any>()
        map.put("CompanyId", mCompanyID!!)
        map.put("Year", filterYear)
        map.put("Group", filterGroup)
        map.put("Quarter", filterQuarter)
        map.put("Month", filterMonth)

        RestClient.getRestService(context!!.applicationContext).expenseFinanceReport(map).enqueue(object : Callback<ExpenseReportModel>{
            override fun onResponse(
                call: Call<ExpenseReportModel>,
                response: Response<ExpenseReportModel>
            ) {
                // The dialog closes before the detach check, so it never stays open; the return
                // then skips the view updates once the fragment has no context or view.
                mProgressBarDialog.dismisProgressBar()
                if (context == null || view == null) return
                // Any non-200 code only closes the dialog, so the screen keeps what it showed
                // before.
                if (response.code() == 200){
                    rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
                    rootview!!.cl_error_view.visibility = View.GONE
                    mObject = response.body()!!

                    // A 200 response can still carry isError, in which case its errorMessage is
                    // shown in the error panel instead of charts.
                    if (!mObject!!.isError) {
                        mChartlistadapter.setChartList(ExpenseParsing(context!!.applicationContext, mObject!!).parseData())
                        view!!.rv_chart.setHasFixedSize(true);
                        view!!.rv_chart.setItemViewCacheSize(mChartList.size);

                    } else {
                        rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                        rootview!!.cl_error_view.visibility = View.VISIBLE
                        rootview?.tv_error?.text = mObject!!.errorMessage.toString()

                    }
                }
            }

            override fun onFailure(call: Call<ExpenseReportModel>, t: Throwable) {

                mProgressBarDialog.dismisProgressBar()

                Log.d("Errror: ", t.message.toString())
                rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                rootview!!.cl_error_view.visibility = View.VISIBLE

                // Only messages equal to "no internet connection" or "timeout", ignoring case, are
                // shown as they are; for example, "Timeout" appears unchanged, while any other
                // message shows the generic text.
                if(t.message.isNullOrEmpty()){
                    rootview?.tv_error?.text = "Oops! Something went wrong."
                }
                else if(t.message.toString().toLowerCase() == "no internet connection"){
                    rootview?.tv_error?.text = t.message
                }else if(t.message.toString().toLowerCase() == "timeout"){
                    rootview?.tv_error?.text = t.message
                }else{
                    rootview?.tv_error?.text = "Oops! Something went wrong."
                }
            }
        })
    }

    /**
     * Matches filterType without regard to case against "quarters", "months" or "groups" and lists
     * names from the matching part of mObject. It marks as selected the entry equal to the current
     * filter, also ignoring case. When that part is null or empty, it returns an empty list and
     * leaves the flags unchanged.
     */
    fun getListByFilterType(filterType: String): ArrayList<FilterOtherModel> {
        var moonth_list: ArrayList<FilterOtherModel> = ArrayList()
        var isSelected = false
        if (filterType.toLowerCase().equals("quarters")) {
            if(!mObject!!.model.quarterlyExpense.isNullOrEmpty()){
                isFilterQuarter = true
                isFilterMonth = false
                isFilterGroup = false
                for (i in 0 until mObject!!.model.quarterlyExpense.size) {
                    isSelected = mObject!!.model.quarterlyExpense[i]!!.quarters.toLowerCase()
                        .equals(filterQuarter.toLowerCase())
                    // An entry is added only when no entry with that name exists yet, so repeated
                    // names appear once. For example, quarters [Q1, Q2, Q1] give ids 0 and 1, and
                    // each id is the index in the source list.
                    if (moonth_list.filter { it.name == mObject!!.model.quarterlyExpense[i]!!.quarters }.size != 1)
                        moonth_list.add(
                            FilterOtherModel(
                                i,
                                mObject!!.model.quarterlyExpense[i]!!.quarters,
                                isSelected
                            )
                        )
                }
            }
        }else if (filterType.toLowerCase().equals("months")) {
            if(!mObject!!.model.expenseMonthly.isNullOrEmpty()){
                isFilterQuarter = false
                isFilterMonth = true
                isFilterGroup = false
                for (i in 0 until mObject!!.model.expenseMonthly.size) {
                    isSelected = mObject!!.model.expenseMonthly[i]!!.monthsName.toLowerCase()
                        .equals(filterMonth.toLowerCase())
                    if (moonth_list.filter { it.name == mObject!!.model.expenseMonthly[i]!!.monthsName }.size != 1)
                        moonth_list.add(
                            FilterOtherModel(
                                i,
                                mObject!!.model.expenseMonthly[i]!!.monthsName,
                                isSelected
                            )
                        )
                }
            }
        }else if (filterType.toLowerCase().equals("groups")) {
            if(!mObject!!.model.expenseGroups.isNullOrEmpty()){
                isFilterQuarter = false
                // Groups set both isFilterMonth and isFilterGroup; onSelectFilter tests
                // isFilterGroup before falling back to month, so the pick goes to filterGroup.
                isFilterMonth = true
                isFilterGroup = true
                for (i in 0 until mObject!!.model.expenseGroups.size) {
                    isSelected = mObject!!.model.expenseGroups[i]!!.groups.toLowerCase()
                        .equals(filterGroup.toLowerCase())
                    if (moonth_list.filter { it.name == mObject!!.model.expenseGroups[i]!!.groups }.size != 1)
                        moonth_list.add(
                            FilterOtherModel(
                                i,
                                mObject!!.model.expenseGroups[i]!!.groups,
                                isSelected
                            )
                        )
                }
            }
        } else {
            // Any other type clears the quarter and month flags, while isFilterGroup keeps its
            // last value.
            isFilterQuarter = false
            isFilterMonth = false
        }

        return moonth_list
    }

    /**
     * The field that gets the selection depends on isFilterQuarter and isFilterGroup, so
     * getListByFilterType must run first for the same filter type.
     */
    fun onSelectFilter(mFilterOtherModel: FilterOtherModel) {
        // For example, after getListByFilterType("Quarters") has returned choices, picking "Q2"
        // sets filterQuarter to "Q2". The new filter only takes effect when callApi runs next.
        if (isFilterQuarter) {
            filterQuarter = mFilterOtherModel!!.name
        } else if (isFilterGroup) {
            filterGroup = mFilterOtherModel!!.name
        } else {
            filterMonth = mFilterOtherModel!!.name
        }
    }

    /**
     * Resets the filter strings and flags together, so the next request asks for the unfiltered
     * report and onSelectFilter writes to filterMonth by default.
     */
    private fun clearFilter() {
        filterMonth = ""
        filterQuarter = ""
        filterGroup = ""
        filterYear = ""
        isFilterQuarter = false
        isFilterMonth = false
        isFilterGroup = false
    }

    /**
     * The year is used by the next callApi and by the detail and view-all screens; it does not
     * reload the report by itself.
     */
    fun setFilterYear(mFilterOtherModel: YearsModelBean) {
        filterYear = mFilterOtherModel!!.year
    }


}
