/*
 * Shows the product-wise sales report as a list of chart cards, and keeps the company and filter
 * choices used to fetch it. onCreateView wires up the list, its adapter callbacks,
 * swipe-to-refresh and the retry button, then calls callApi. callApi posts the company ID, year,
 * groups and category, then either fills the adapter or shows the error view. The stored response
 * also feeds getListByFilterType, whose flags decide whether onSelectFilter writes the category or
 * the group filter, so the two must be called in that order. The listener built in
 * registerListener resets or keeps these filters when the company changes, then fetches again.
 */
package app.sellador.`in`.reports.sales.salesByProduct.fragments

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
import app.sellador.`in`.reports.sales.productdetail.SalesbyProductDetailActivity
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.reports.sales.salesByPeriod.fragments.SalesByPeriodViewAllActivity
import app.sellador.`in`.reports.sales.salesByProduct.models.SalesByProductModel
import app.sellador.`in`.retrofit.RestClient

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesbyProductFragment : BaseFragment() {
    /**
     * Body of the last 200 response; getListByFilterType reads its category and group data, so it
     * stays null until a first response with status 200 arrives.
     */
    var mSalesByProductModel: SalesByProductModel? = null
    var mCompanyID: Int? = null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Handed to the adapter when it is created; later data reaches the adapter through
     * setChartList instead.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    var rootview: View? = null
    /**
     * Year passed to both the view-all and the detail screens; null until a response sets it.
     */
    var mCurrentyear: String? = null
    /**
     * These three values are posted as Groups, Category and Year; clearFilter sets them back to
     * empty strings.
     */
    var filterGroup: String = ""
    var filterCategory: String = ""
    var filterYear: String = ""
    /**
     * Record which list getListByFilterType built last; onSelectFilter checks only
     * isFilterCategory, so any other state writes the group filter.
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
        // The company ID starts from shared preferences here and is replaced later by
        // setFilterData or clearAllFilter.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mChartlistadapter =
            DashboardChartAdapter(context!!.applicationContext, mChartList!!, object : IListFilterAction {
                override fun onCallFilterAction(filter:String,isCustomer: Boolean, position:Int,filterposition:Int,filterList: ArrayList<String>) {
                }

                override fun onClick(cardname: String) {
                    // No card of this report has an export number, so nothing is sent, as the dashboards do for a title they do not know.
                }

                // Opens the view-all screen for the tapped card, with the year from the last
                // response and the current company.
                override fun onClickViewall(cardname: String) {
                    val intent = Intent(
                        context,
                        SalesByPeriodViewAllActivity::class.java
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
                startActivity(Intent(context, SalesbyProductDetailActivity::class.java).putExtra("value", value)
                    .putExtra("companyId", mCompanyID).putExtra("year", mCurrentyear))
            }
        }
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener {
            // The swipe indicator is turned off at once, because the progress dialog that callApi
            // shows covers the wait.
            rootview!!.mSwipeRefreshLayout.isRefreshing = false
            callApi()
        }

        rootview!!.findViewById<Button>(R.id.btnRetry).setOnClickListener {
            callApi()
        }

        callApi()

        return rootview
    }

    /**
     * Each call sends whatever filters are stored at that moment, so filter setters only take
     * effect here. Both callbacks dismiss the dialog shown first.
     */
    fun callApi() {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        var mParam = HashMap<String, Any>()
        mParam.put("CompanyId", mCompanyID!!)
        mParam.put("Year", filterYear)
        mParam.put("Groups", filterGroup)
        mParam.put("Category", filterCategory)
        RestClient.getRestService(context!!.applicationContext)
            .productWiseSalesReport(mParam)
            .enqueue(object : Callback<SalesByProductModel> {
                override fun onFailure(
                    call: Call<SalesByProductModel>,
                    t: Throwable
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    // Messages are matched lowercased, and only the two known network messages are
                    // shown as they are. Any other message, null or empty too, becomes a generic
                    // text.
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
                    call: Call<SalesByProductModel>,
                    response: Response<SalesByProductModel>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Any status other than 200 only dismisses the dialog and leaves whichever
                    // view was already showing.
                    if (response.code() == 200) {
                        rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
                        rootview!!.cl_error_view.visibility = View.GONE
                        mSalesByProductModel = response.body()!!
                        // The first entry's currentYear is what view-all opens with, and an empty
                        // years list leaves it null.
                        mCurrentyear = mSalesByProductModel!!.model?.years?.firstOrNull()?.currentYear
                        // A 200 response flagged isError still shows the error view, with the
                        // server's errorMessage as its text.
                        if (!mSalesByProductModel!!.isError) {
                            // SalesByProductParsing turns the body into chart models, which
                            // replace the adapter's list.
                            mChartlistadapter.setChartList(
                                SalesByProductParsing(
                                    rootview!!.context.applicationContext,
                                    mSalesByProductModel!!
                                ).parseData()
                            )

                            rootview!!.rv_chart.setHasFixedSize(true)
                            rootview!!.rv_chart.setItemViewCacheSize(mChartList!!.size)

                        } else {
                            rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                            rootview!!.cl_error_view.visibility = View.VISIBLE
                            rootview!!.findViewById<TextView>(R.id.tv_error).text =
                                mSalesByProductModel!!.errorMessage.toString()
                        }

                    }
                }
            })

    }



    /**
     * Builds the choices for a filter list and marks the one matching the current filter, ignoring
     * case. Example: with categoryData A, B and filterCategory "b", it returns A unchecked at
     * index 0 and B checked at index 1, and sets isFilterCategory. An empty data list returns an
     * empty list and leaves both flags as they were. Any type other than categories or groups
     * clears both flags. It needs mSalesByProductModel to be set, since it reads it with !!.
     */
    fun getListByFilterType(filterType: String): ArrayList<FilterOtherModel> {
        var mFilterOtherList = ArrayList<FilterOtherModel>()
        if (filterType.toLowerCase() == "categories") {
            if (!mSalesByProductModel!!.model.categoryData.isEmpty()) {
                isFilterCategory = true
                isFilterGroup = false
                for (i in 0 until mSalesByProductModel!!.model.categoryData.size) {
                    mFilterOtherList.add(
                        FilterOtherModel(
                            i,
                            mSalesByProductModel!!.model.categoryData[i].category,
                            (mSalesByProductModel!!.model.categoryData[i].category.toLowerCase() == filterCategory.toLowerCase())
                        )
                    )
                }
            }
        } else if (filterType.toLowerCase() == "groups") {
            if (!mSalesByProductModel!!.model.groupData.isEmpty()) {
                isFilterCategory = false
                isFilterGroup = true
                for (i in 0 until mSalesByProductModel!!.model.groupData.size) {
                    mFilterOtherList.add(
                        FilterOtherModel(
                            i, mSalesByProductModel!!.model.groupData[i].groups,
                            (mSalesByProductModel!!.model.groupData[i].groups.toLowerCase() == filterGroup.toLowerCase())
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
     * The chosen name goes to the category filter only after a categories list was built.
     * Otherwise, including after a groups list or an unknown type, it goes to the group filter. No
     * request is made here.
     */
    fun onSelectFilter(mFilterOtherModel: FilterOtherModel) {
        if (isFilterCategory) {
            filterCategory = mFilterOtherModel.name

        } else {
            filterGroup = mFilterOtherModel.name
        }
    }

    /**
     * Only stores the year; it is sent with the next callApi.
     */
    fun setFilterYear(mFilterOtherModel: YearsModelBean) {
        filterYear = mFilterOtherModel.year

    }
    /**
     * Empties every filter value and both flags, so the next request carries no filter.
     */
    private fun clearFilter() {
        filterCategory=""
        filterGroup=""
        filterYear=""
        isFilterCategory=false
        isFilterGroup=false
    }

    override fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            override fun clearAllFilter() {
                clearFilter()
                // The company ID is read again from preferences rather than kept from the last
                // setFilterData.
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

            override fun setFilterData(companyID: Int, years: String, month: String) {
                // Filters are cleared only when the current ID is neither -1 nor the new one. For
                // example, 5 to 7 clears them, 5 to 5 keeps them, and -1 to 7 keeps them; a null
                // ID always clears them.
                if(mCompanyID==null||mCompanyID!=-1){
                    if(mCompanyID == null || mCompanyID != companyID){
                        clearFilter()
                    }
                }
                // The new company is stored and fetched whether or not the filters were cleared.
                mCompanyID = companyID
                callApi()

            }

        }
    }

}
