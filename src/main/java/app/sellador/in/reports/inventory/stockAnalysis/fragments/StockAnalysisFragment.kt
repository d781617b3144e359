/*
 * Loads a stock analysis report for one company from the REST service and shows it as a list of
 * chart cards, with pull-to-refresh, a retry button and an error view. onCreateView runs init,
 * which builds the adapter and its click handlers, reads the company id and year from shared
 * preferences and makes the first request. The filter listener is registered only after that first
 * request. Each later request through callApi sends the current company id, category and group.
 * getListByFilterType builds choice lists from the last response and marks which kind is being
 * chosen, so onSelectFilter must come after it to set the right filter.
 */
package app.sellador.`in`.reports.inventory.stockAnalysis.fragments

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
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.reports.inventory.productdetail.StockDetailActivity
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments.PurchaseByPeriodViewAllActivity
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockAnalysisModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback

class StockAnalysisFragment : BaseFragment() {
    var rootview: View? = null
    var mChartList: java.util.ArrayList<ChartModel> = java.util.ArrayList()
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Starts at -1 and is replaced in init from the "companyId" preference, and later by the
     * filter listener.
     */
    var mCompanyID: Int? = -1
    /**
     * Set by getListByFilterType, which leaves at most one of the two flags true; onSelectFilter
     * reads this one to decide which filter to set.
     */
    var isFilterCategory: Boolean = false
    var isFilterGroup: Boolean = false
    /**
     * Holds the last successful response body; getListByFilterType dereferences it with !!, so a
     * request must have succeeded before it is called.
     */
    var mStockAnalysisModel: StockAnalysisModel? = null
    /**
     * An empty string here or in filterCategory means no filter; both are sent to the service
     * exactly as held.
     */
    var filterGroup: String = ""
    var filterCategory: String = ""
    /**
     * Only passed on to the view-all screen; the report request itself sends an empty Year.
     */
    var mCurrentyear: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        init()
        registerListener()
        return rootview
    }

    private fun init() {
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        rootview!!.rv_chart.layoutManager = LinearLayoutManager(context!!.applicationContext)
        mChartlistadapter = DashboardChartAdapter(
            context!!.applicationContext,
            mChartList,
            object :
                IListFilterAction {
                // Card filter actions are ignored here; this report's filters come through
                // getListByFilterType and onSelectFilter instead.
                override fun onCallFilterAction(
                    filter: String,
                    isCustomer: Boolean,
                    position: Int,
                    filterposition: Int,
                    filterList: java.util.ArrayList<String>
                ) {
                }

                override fun onClick(cardname: String) {
                    // No card of this report has an export number, so nothing is sent, as the dashboards do for a title they do not know.
                }

                // Reads mCompanyID when the card is tapped, so it uses the id set by init or by
                // the filter listener rather than the -1 it held when the adapter was built.
                override fun onClickViewall(cardname: String) {
                    val i = Intent(
                        context,
                        PurchaseByPeriodViewAllActivity::class.java
                    )
                    i.putExtra("title", cardname)
                    i.putExtra("year", mCurrentyear)
                    i.putExtra("companyId", mCompanyID)
                    startActivity(i)
                }

            })

        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        rootview!!.rv_chart.adapter = mChartlistadapter
        // A tap on a product row opens that item's details.
        mChartlistadapter.mIItemCLick = object : IItemCLick {
            override fun onClick(value: String, id: Int) {
                startActivity(Intent(context, StockDetailActivity::class.java).putExtra("value", value).putExtra("id", id).putExtra("companyId", mCompanyID))
            }
        }
        rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
        // Stops the swipe spinner at once because the progress dialog shown by callApi covers the
        // reload.
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener {
            rootview!!.mSwipeRefreshLayout.isRefreshing = false
            callApi()
        }

        rootview!!.btnRetry.setOnClickListener {
            callApi()
        }

        // First load, made before registerListener sets up the filter listener.
        callApi()
    }

    override fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            // The years and month arguments are ignored; only the company changes before
            // reloading.
            override fun setFilterData(companyID: Int, years: String, month: String) {
                mCompanyID = companyID
                callApi()
            }

            // Drops the category and group filters and restores the company id from preferences
            // before reloading.
            override fun clearAllFilter() {
                clearFilter()
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

        }
    }

    private fun callApi() {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val stringObjectHashMap = java.util.HashMap<String, Any>()

        stringObjectHashMap.put("CompanyId", mCompanyID!!)
        // Year is always sent empty, whatever mCurrentyear holds.
        stringObjectHashMap.put("Year", "")
        stringObjectHashMap.put("ProductCategory", filterCategory)
        stringObjectHashMap.put("ProductGroup", filterGroup)
        RestClient.getRestService(context!!.applicationContext).stockAnalysisReport(stringObjectHashMap)
            .enqueue(object : Callback<StockAnalysisModel?> {
                override fun onFailure(call: Call<StockAnalysisModel?>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    // On a failed call the list is hidden and the error view shown; the retry
                    // button calls callApi again.
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    // Only "no internet connection" and "timeout" (in any case) are shown as the
                    // throwable's own text; any other message, null or empty too, gets the generic
                    // text.
                    if (t.message != null && t.message!!.isNotEmpty()) {
                        // For example "Timeout" lowercases to "timeout", so the throwable's own
                        // text "Timeout" is shown unchanged.
                        if (t.message.toString().toLowerCase() == "no internet connection") {
                            rootview!!.tv_error.text = t.message
                        } else if (t.message.toString().toLowerCase() == "timeout") {
                            rootview!!.tv_error.text = t.message
                        } else {
                            rootview!!.tv_error.text = "Oops! Something went wrong."
                        }
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }

                override fun onResponse(
                    call: Call<StockAnalysisModel?>,
                    response: retrofit2.Response<StockAnalysisModel?>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Only status 200 updates the screen; any other code just dismisses the
                    // progress dialog and leaves the views as they were.
                    if (response.code() == 200) {
                        rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
                        rootview!!.cl_error_view.visibility = View.GONE
                        mStockAnalysisModel = response.body()!!
                        // isError false means the body is parsed into chart cards; true means its
                        // errorMessage is shown in the error view instead.
                        if (!mStockAnalysisModel!!.isError) {
                            mChartlistadapter.setChartList(StockAnalysisParsing(rootview!!.context.applicationContext, mStockAnalysisModel!!).parseData())
                            rootview!!.rv_chart.setHasFixedSize(true)
                            // The cache size is taken from mChartList, the list the adapter was
                            // built with.
                            rootview!!.rv_chart.setItemViewCacheSize(mChartList.size)
                        } else {
                            rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                            rootview!!.cl_error_view.visibility = View.VISIBLE
                            rootview!!.tv_error.text = mStockAnalysisModel!!.errorMessage.toString()
                        }

                    }
                }

            })
    }

    /**
     * Builds one entry per category or group of the last response, keeping its index and name, and
     * marks an entry selected when it equals the current filter ignoring case, so a held
     * filterCategory "Tea" selects a category named "TEA". The type is matched ignoring case, so
     * "Groups" works too. An empty category or group list gives an empty result and leaves the
     * flags unchanged; any other type clears both flags and gives an empty result.
     */
    fun getListByFilterType(filterType: String): java.util.ArrayList<FilterOtherModel> {
        val mFilterOtherModel = java.util.ArrayList<FilterOtherModel>()
        if (filterType.toLowerCase() == "categories") {
            if (mStockAnalysisModel!!.model.stockCategory.isNotEmpty()) {
                isFilterCategory = true
                isFilterGroup = false
                for (i in 0 until mStockAnalysisModel!!.model.stockCategory.size) {
                    val isSelected =
                        (mStockAnalysisModel!!.model.stockCategory.get(i).category!!.toLowerCase() == filterCategory.toLowerCase())
                    mFilterOtherModel.add(
                        FilterOtherModel(
                            i,
                            (mStockAnalysisModel!!.model.stockCategory.get(i).category),
                            isSelected
                        )
                    )

                }
            }
        } else if (filterType.toLowerCase() == "groups") {
            if (mStockAnalysisModel!!.model.stockGroup.isNotEmpty()) {
                isFilterCategory = false
                isFilterGroup = true
                for (i in 0 until mStockAnalysisModel!!.model.stockGroup.size) {
                    val isSelected =
                        (mStockAnalysisModel!!.model.stockGroup.get(i).parent!!.toLowerCase() == filterGroup.toLowerCase())
                    mFilterOtherModel.add(
                        FilterOtherModel(
                            i,
                            (mStockAnalysisModel!!.model.stockGroup.get(i).parent),
                            isSelected
                        )
                    )

                }

            }

        } else {
            isFilterCategory = false
            isFilterGroup = false
        }
        return mFilterOtherModel
    }

    /**
     * Does not reload; the chosen name is sent with the next callApi. When isFilterCategory is
     * false, including when neither flag is set, the name goes to filterGroup.
     */
    fun onSelectFilter(mFilterOtherModel: FilterOtherModel) {
        if (isFilterCategory) {
            filterCategory = mFilterOtherModel.name

        } else {
            filterGroup = mFilterOtherModel.name
        }
    }

    /**
     * Resets both filters to empty, so the next request goes out unfiltered, and clears both
     * flags.
     */
    private fun clearFilter() {
        filterCategory = ""
        filterGroup = ""
        isFilterCategory = false
        isFilterGroup = false

    }
}
