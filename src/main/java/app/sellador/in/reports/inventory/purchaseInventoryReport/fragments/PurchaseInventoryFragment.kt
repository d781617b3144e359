/*
 * Shows the product-wise purchase report as a list of dashboard cards. It reloads from the REST
 * service on create, on pull-to-refresh, on retry and on filter changes. callApi posts the company
 * id and the year, group and category strings. On success it hands the body to
 * PurchaseInventoryParsing, and the resulting chart list replaces the adapter's contents; failures
 * and server errors swap the list for an error view. The filter fields are shared state read by
 * callApi and written by the filter helpers and the registered listener.
 */
package app.sellador.`in`.reports.inventory.purchaseInventoryReport.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.reports.inventory.productdetail.PurchaseDetailActivity
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments.PurchaseByPeriodViewAllActivity
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.PurchaseInventoryModel
import app.sellador.`in`.retrofit.RestClient

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseInventoryFragment : BaseFragment() {
    /**
     * Last response body. getListByFilterType dereferences it, so a load must have finished before
     * a filter list is built.
     */
    var mPurchaseInventoryModel: PurchaseInventoryModel? = null
    /**
     * Parsed from the stored companyId string in onCreateView, replaced by setFilterData, and
     * reread by clearAllFilter; callApi requires it to be non-null.
     */
    var mCompanyID: Int? = null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * This list object is handed to the adapter at creation, and its size sets the item view cache
     * after each load.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    var rootview: View? = null
    /**
     * Current year from the first years entry of the last response, or null when there is none; it
     * is passed to the view-all and detail screens.
     */
    var mCurrentyear: String? = null
    /**
     * filterGroup, filterCategory and filterYear are sent as the Groups, Category and Year
     * parameters on every callApi, and clearFilter resets all three to empty.
     */
    var filterGroup: String = ""
    var filterCategory: String = ""
    var filterYear: String = ""
    /**
     * Records which list getListByFilterType built last; onSelectFilter writes the category only
     * when isFilterCategory is set, and the group otherwise.
     */
    var isFilterGroup = false
    var isFilterCategory = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        rootview!!.rv_chart.layoutManager = LinearLayoutManager(context!!.applicationContext)
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mChartlistadapter =
            DashboardChartAdapter(context!!.applicationContext, mChartList!!, object : IListFilterAction {
                override fun onCallFilterAction(filter:String,isCustomer: Boolean, position:Int,filterposition:Int,filterList: ArrayList<String>) {
                }

                override fun onClick(cardname: String) {
                    // No card of this report has an export number, so nothing is sent, as the dashboards do for a title they do not know.
                }

                // Opens the period view-all screen with the card title, the year from the last
                // response and the company id.
                override fun onClickViewall(cardname: String) {
                    val intent = Intent(
                        context,
                        PurchaseByPeriodViewAllActivity::class.java
                    )
                    intent.putExtra("title", cardname)
                    intent.putExtra("year", mCurrentyear)
                    intent.putExtra("companyId", mCompanyID)
                    startActivity(intent)
                }
            })

        rootview!!.rv_chart.adapter = mChartlistadapter
        // A tap on a product row opens that item's details.
        mChartlistadapter.mIItemCLick = object : IItemCLick {
            override fun onClick(value: String, id: Int) {
                // The tapped row's text goes out as value; the row id is not passed on.
                startActivity(Intent(context, PurchaseDetailActivity::class.java).putExtra("value", value)
                    .putExtra("companyId", mCompanyID).putExtra("year", mCurrentyear))
            }
        }
        // Refresh, retry and the first load all go through callApi, so each one reuses the current
        // filter fields unchanged.
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener {
            rootview!!.mSwipeRefreshLayout.isRefreshing = false
            callApi()
        }

        rootview!!.findViewById<Button>(R.id.btnRetry).setOnClickListener {
            callApi()
        }

        callApi()

        return rootview
    }

    fun callApi() {
        // The host activity must be a BaseActivity, or this cast throws before any request is
        // sent.
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        var mParam = HashMap<String, Any>()
        mParam.put("CompanyId", mCompanyID!!)
        mParam.put("Year", filterYear)
        mParam.put("Groups", filterGroup)
        mParam.put("Category", filterCategory)
        RestClient.getRestService(context!!.applicationContext)
            .productWisePurchaseReport(mParam)
            .enqueue(object : Callback<PurchaseInventoryModel> {
                override fun onFailure(
                    call: Call<PurchaseInventoryModel>,
                    t: Throwable
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    // The error text is shown only for the two known messages, compared without
                    // regard to case. For example, Timeout is shown as is, while any other or
                    // empty message becomes the generic text.
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    if (!t.message.isNullOrEmpty()) {
                        if (t.message.toString().toLowerCase() == "no internet connection")
                            rootview!!.findViewById<TextView>(R.id.tv_error).text =
                                t.message
                        else if (t.message.toString().toLowerCase() == "timeout")
                            rootview!!.findViewById<TextView>(R.id.tv_error).text =
                                t.message
                        else
                            rootview!!.findViewById<TextView>(R.id.tv_error).text =
                                "Oops! Something went wrong."
                    } else
                        rootview!!.findViewById<TextView>(R.id.tv_error).text =
                            "Oops! Something went wrong."

                }

                override fun onResponse(
                    call: Call<PurchaseInventoryModel>,
                    response: Response<PurchaseInventoryModel>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // The callback can arrive after the fragment has lost its view. The dialog is
                    // dismissed before this check, so returning here skips only the screen
                    // updates.
                    if (context == null || view == null) return
                    // Any code other than 200 leaves the list and the error view as they were.
                    if (response.code() == 200) {
                        rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
                        rootview!!.cl_error_view.visibility = View.GONE
                        mPurchaseInventoryModel = response.body()!!
                        // The year is read before isError is checked, so an error response that
                        // carries years still updates it.
                        mCurrentyear = mPurchaseInventoryModel!!.model?.years?.firstOrNull()?.currentYear
                        if (!mPurchaseInventoryModel!!.isError) {
                            // The parsed cards replace the adapter's list, and the list area is
                            // already visible from the lines above.
                            mChartlistadapter.setChartList(
                                PurchaseInventoryParsing(
                                    context!!.applicationContext,
                                    mPurchaseInventoryModel!!
                                ).parseData()
                            )

                            // view is the fragment's root here, the same view that rootview holds.
                            view!!.rv_chart.setHasFixedSize(true)
                            view!!.rv_chart.setItemViewCacheSize(mChartList!!.size)

                        } else {
                            // A server-side error hides the list and shows the server's
                            // errorMessage in the error view.
                            rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                            rootview!!.cl_error_view.visibility = View.VISIBLE
                            rootview!!.findViewById<TextView>(R.id.tv_error).text =
                                mPurchaseInventoryModel!!.errorMessage.toString()
                        }

                    }
                }
            })

    }

    /**
     * Builds the choice list for categories or groups (matched without regard to case) from the
     * last response. Only the entry whose name equals the current filter, ignoring case, gets true
     * as the third argument: categoryData A, B with filterCategory b gives (0, A, false) and (1,
     * B, true). An unknown type clears both flags and returns an empty list. A known type with no
     * data leaves the flags as they were.
     */
    fun getListByFilterType(filterType: String): ArrayList<FilterOtherModel> {
        var mFilterOtherList = ArrayList<FilterOtherModel>()
        if (filterType.toLowerCase() == "categories") {
            if (!mPurchaseInventoryModel!!.model.categoryData.isEmpty()) {
                isFilterCategory = true
                isFilterGroup = false
                for (i in 0 until mPurchaseInventoryModel!!.model.categoryData.size) {
                    mFilterOtherList.add(
                        FilterOtherModel(
                            i,
                            mPurchaseInventoryModel!!.model.categoryData[i].category,
                            (mPurchaseInventoryModel!!.model.categoryData[i].category.toLowerCase() == filterCategory.toLowerCase())
                        )
                    )
                }
            }
        } else if (filterType.toLowerCase() == "groups") {
            if (!mPurchaseInventoryModel!!.model.groupData.isEmpty()) {
                isFilterCategory = false
                isFilterGroup = true
                for (i in 0 until mPurchaseInventoryModel!!.model.groupData.size) {
                    mFilterOtherList.add(
                        FilterOtherModel(
                            i, mPurchaseInventoryModel!!.model.groupData[i].groups,
                            (mPurchaseInventoryModel!!.model.groupData[i].groups.toLowerCase() == filterGroup.toLowerCase())
                        )
                    )
                }
            }
        } else{
            isFilterCategory = false
            isFilterGroup = false
        }

        return mFilterOtherList
    }

    /**
     * Writes the picked name into the filter chosen by the last getListByFilterType call; when
     * neither flag is set, the name goes to the group. Reloading is left to the caller.
     */
    fun onSelectFilter(mFilterOtherModel: FilterOtherModel) {
        if (isFilterCategory) {
            filterCategory = mFilterOtherModel.name

        } else {
            filterGroup = mFilterOtherModel.name
        }
    }

    /**
     * Rebuilds filterYear from every selected entry of data in list order. For example, selected
     * 2019 and 2020 give 2019,2020, and no selection gives an empty string.
     */
    fun setFilterYear(mFilterOtherModel: YearsModelBean, data: ArrayList<YearsModelBean>) {
        filterYear = ""
        val mList = data.filter {
            it.isSelected
        }
        // The selected years are joined with commas in list order.
        for (i in 0 until mList.size) {
            filterYear = if (i > 0)
                "$filterYear,${mList[i].year}"
            else
                "$filterYear${mList[i].year}"
        }
    }

    /**
     * Sets isSelected on each entry whose year appears in the comma-split filterYear and returns
     * the same list. Entries are only ever set, never cleared, so selections already in mList
     * remain.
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

    /**
     * Resets every filter field and both flags but leaves the company id alone.
     */
    private fun clearFilter() {
        filterCategory=""
        filterGroup=""
        filterYear=""
        isFilterCategory=false
        isFilterGroup=false
    }

    /**
     * Installs the inherited iFilterDataListener; both of its callbacks end in callApi.
     */
    override fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            // Clearing also rereads the company id from preferences, which drops any company
            // chosen through setFilterData.
            override fun clearAllFilter() {
                clearFilter()
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

            override fun setFilterData(companyID: Int, years: String, month: String) {
                // Filters are cleared only when the company actually changes, unless the current
                // id is -1. For example, 5 to 7 clears them, 5 to 5 keeps them, and -1 to 7 keeps
                // them.
                if(mCompanyID==null||mCompanyID!=-1){
                    if(mCompanyID == null || mCompanyID != companyID){
                        clearFilter()
                    }
                }
                // The new id is stored after the check, so the comparison above uses the previous
                // company.
                mCompanyID = companyID
                callApi()

            }

        }
    }

}
