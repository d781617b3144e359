/*
 * Shows a period-wise sales report as a list of charts, narrowed by company, year, quarter and
 * month filters. onCreateView sets up the chart list, the swipe refresh and the retry button, and
 * each of them, like the filter listener from registerListener, ends in callApi. callApi sends the
 * company id and the three filter strings, then either hands the parsed response to the chart
 * adapter or shows the error view. The filter helpers read and write the shared filter fields, so
 * getListByFilterType must run before onSelectFilter for a choice to land in the right field.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.fragments

import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.reports.sales.salesByPeriod.models.SalesByPeriodModel
import app.sellador.`in`.retrofit.RestClient

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesbyPeriodragment : BaseFragment() {
    var rootview : View ? = null
    /**
     * The list the adapter is built with; the chart data from each response reaches the adapter
     * through setChartList.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList()
    lateinit var mChartlistadapter: DashboardChartAdapter
    var mSalesByPeriodModel: SalesByPeriodModel? = null
    var mCompanyID: Int? = null
    /**
     * Current year from the first entry of the last response's years list, passed on to the
     * view-all screen.
     */
    var mCurrentyear: String? = null
    /**
     * The three filter strings go into every request as they stand; filterYear may hold several
     * years joined by commas.
     */
    var filterQuarter: String = ""
    var filterMonth: String = ""
    var filterYear: String = ""
    /**
     * Mode flags set by getListByFilterType; they decide which filter field onSelectFilter writes.
     */
    var isFilterQuarter: Boolean = false
    var isFilterMonth: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        val rootView = rootview!!.rv_chart
        rootView.layoutManager = LinearLayoutManager(context!!.applicationContext)
        // Starts with the company id saved in shared preferences, read as an Int.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mChartlistadapter = DashboardChartAdapter(context!!.applicationContext, mChartList!!,object :
            IListFilterAction {
            override fun onClickViewall(cardname: String) {
                // Opens the full list for the tapped card with the report's current year and
                // company, so the fragment needs a successful response first for the year to be
                // set.
                val intent = Intent(context,SalesByPeriodViewAllActivity::class.java)
                intent.putExtra("title",cardname)
                intent.putExtra("year",mCurrentyear)
                intent.putExtra("companyId", mCompanyID)
                startActivity(intent)
            }

            override fun onClick(cardname: String) {
                // No card of this report has an export number, so nothing is sent, as the dashboards do for a title they do not know.
            }

            override fun onCallFilterAction(
                filter: String,
                isCustomer: Boolean,
                position: Int,
                filterposition: Int,
                filterList: ArrayList<String>
            ) {
            }
        })
        val rootView2 = rootview!!.rv_chart
        rootView2.adapter = mChartlistadapter
        val mSwipeRefreshLayout = rootview!!.mSwipeRefreshLayout
        mSwipeRefreshLayout.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // The pull indicator is stopped at once, because callApi shows its own progress
            // dialog.
            mSwipeRefreshLayout.isRefreshing = false
            callApi()
        })
        rootview!!.btnRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                callApi()
            }
        })
        callApi()

        return rootview
    }

    override fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            override fun setFilterData(companyID: Int, years: String, month: String) {
                // Filters are cleared when the company changes or none was set yet; if the current
                // id is -1 or equals the new id, they are kept.
                if (mCompanyID == null || mCompanyID != -1) {
                    if (mCompanyID == null || mCompanyID != companyID) clearFilter()
                }
                mCompanyID = companyID
                callApi()
            }

            override fun clearAllFilter() {
                clearFilter()
                // Clearing all filters also goes back to the company id from shared preferences.
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

        }
    }
    fun callApi(){
        // The dialog shown here is dismissed in both onResponse and onFailure.
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val queryMap: MutableMap<String, Any> = HashMap()
        // mCompanyID must be non-null by now, since it is unwrapped with !!.
        queryMap.put("CompanyId", mCompanyID!!)
        queryMap.put("Year", filterYear)
        queryMap.put("Quarter", filterQuarter)
        queryMap.put("Month", filterMonth)

        RestClient.getRestService(context!!.applicationContext).periodWiseSalesReport(queryMap).enqueue(object :
            Callback<SalesByPeriodModel> {
            override fun onResponse(
                call: Call<SalesByPeriodModel>,
                response: Response<SalesByPeriodModel>
            ) {
                mProgressBarDialog.dismisProgressBar()
                // The reply can arrive after the fragment has lost its view or context; nothing is
                // touched then.
                if (context == null || view == null) return
                // Only status 200 updates the screen; any other code just dismisses the progress
                // dialog.
                if (response.code() == 200) {
                    rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
                    rootview!!.cl_error_view.visibility = View.GONE
                    mSalesByPeriodModel = response.body()!!
                    mCurrentyear = mSalesByPeriodModel!!.model?.years?.firstOrNull()?.currentYear
                    // A 200 reply can still carry isError, which shows the error view with the
                    // server's message instead of the charts.
                    if (mSalesByPeriodModel!!.isError == false) {
                        mChartlistadapter.setChartList(
                            SalesByPeriodParsing(
                                context!!.applicationContext,
                                mSalesByPeriodModel!!
                            ).parseData()
                        )
                        view!!.rv_chart.setHasFixedSize(true)
                        view!!.rv_chart.setItemViewCacheSize(mChartList!!.size)
                    } else {
                        rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                        rootview!!.cl_error_view.visibility = View.VISIBLE
                        rootview!!.tv_error.text = mSalesByPeriodModel!!.errorMessage.toString()
                    }
                }


            }

            override fun onFailure(call: Call<SalesByPeriodModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.d("Errror(SalesParsing): ", t.message.toString())
                rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                rootview!!.cl_error_view.visibility = View.VISIBLE
                if (t.message.isNullOrEmpty()) {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                } else {
                    // Only the messages "no internet connection" and "timeout", compared ignoring
                    // case, are shown as they are; every other message becomes the generic text.
                    if (t.message.toString().toLowerCase() == "no internet connection") {
                        rootview!!.tv_error.text = t.message
                    } else if (t.message.toString().toLowerCase() == "timeout") {
                        rootview!!.tv_error.text = t.message
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }
            }

        })

    }

    /**
     * Builds the options for the quarter or month filter from the last response, marking as
     * selected the entry whose name matches the current filter ignoring case; for example, with
     * quarters Q1 and Q2 and filterQuarter "q2", only Q2 is selected. An unknown type clears both
     * mode flags and returns an empty list, while an empty quarter or month list leaves the flags
     * unchanged.
     */
    fun getListByFilterType(filterType : String) : ArrayList<FilterOtherModel> {
        val mFilterList: ArrayList<FilterOtherModel> = ArrayList()
        if(filterType.toLowerCase() == "quarters"){
            if(mSalesByPeriodModel!!.model.quarterWise.isNotEmpty()){
                isFilterQuarter = true
                isFilterMonth = false
                for (i in 0 until mSalesByPeriodModel!!.model.quarterWise.size){
                    mFilterList.add(FilterOtherModel(i,mSalesByPeriodModel!!.model.quarterWise[i].quarter,mSalesByPeriodModel!!.model.quarterWise[i].quarter!!.toLowerCase() == filterQuarter.toLowerCase()))
                }
            }
        } else if(filterType.toLowerCase() == "months"){
            if(mSalesByPeriodModel!!.model.monthWise.isNotEmpty()){
                isFilterQuarter = false
                isFilterMonth = true
                for (i in 0 until mSalesByPeriodModel!!.model.monthWise.size){
                    mFilterList.add(FilterOtherModel(i,mSalesByPeriodModel!!.model.monthWise[i].monthsName,mSalesByPeriodModel!!.model.monthWise[i].monthsName!!.toLowerCase() == filterMonth.toLowerCase()))
                    mFilterList.distinct()
                }
            }
        }
        else {
            isFilterQuarter = false
            isFilterMonth = false
        }

        // Keep only the first entry for each name, ignoring case
        val set = HashSet<String>()
        val finalList: ArrayList<FilterOtherModel> = ArrayList()
        for (filterOtherModel in mFilterList) {
            // Entries keep the index given in the loop, so after duplicates drop out the ids can
            // skip; months "Jan", "jan", "Feb" keep ids 0 and 2.
            if (set.add(filterOtherModel.name!!.toLowerCase())) {
                finalList.add(filterOtherModel)
            }
        }
        return  finalList
    }


    /**
     * With isFilterQuarter false, including after an unknown filter type, the chosen name goes to
     * filterMonth.
     */
    fun onSelectFilter(mFilterOtherModel: FilterOtherModel){
        if(isFilterQuarter){
            filterQuarter = mFilterOtherModel.name.toString()
        }else{
            filterMonth = mFilterOtherModel.name.toString()
        }
    }
    /**
     * Resets every filter and both mode flags; the next callApi then sends empty strings for year,
     * quarter and month.
     */
    private fun clearFilter() {
        filterQuarter = ""
        filterMonth = ""
        filterYear=""
        isFilterQuarter = false
        isFilterMonth = false
    }

    /**
     * Marks each year whose value appears in the comma-separated filterYear; for filterYear "a,b",
     * entries "a" and "b" are set selected. The passed list is changed in place and returned, and
     * entries are never set back to false here.
     */
    fun setSelectedYear(list : ArrayList<YearsModelBean>): ArrayList<YearsModelBean> {
        var mList : ArrayList<YearsModelBean> = list

        val mSeletedYear = filterYear.split(",")
        for (i in    0 until mList!!.size){
            for (j in    0 until  mSeletedYear!!.size){
                if(mList!![i].year == mSeletedYear!![j]){

                    mList!![i].isSelected=true
                }
            }
        }



        return mList
    }

    /**
     * Rebuilds filterYear from the entries of data marked selected, in list order, joined by
     * commas; selected years "a" and "b" give "a,b", and no selection leaves it empty.
     */
    fun setFilterYear(mFilterOtherModel: YearsModelBean,data : ArrayList<YearsModelBean>){

        filterYear = ""
        var yearfilterdata : ArrayList<YearsModelBean> = ArrayList()
        for(yearsModelBean: YearsModelBean in data){
            // isSelected is unwrapped with !!, so every entry must have it set.
            if(yearsModelBean.isSelected!!){
                yearfilterdata.add(yearsModelBean)
            }
        }

        for(i in 0 until yearfilterdata!!.size)
        {
            if(i>0)
                filterYear += "," +yearfilterdata[i].year
            else
                filterYear =""+ yearfilterdata[i].year
        }


    }


}
