/*
 * Shows a receivables report as a list of dashboard cards: onCreateView reads the company id from
 * shared preferences, callApi fetches the report, and ReceivablesParsing turns it into cards for
 * DashboardChartAdapter. A filter listener from the base fragment can swap the company id and
 * fetch again. When a card's day-bucket filter changes, callCustomerApi fetches the customers for
 * that bucket and puts a table card at that card's position. Both requests and the row-click
 * intent read mCompanyID, so it must be set before callApi runs. A failed report request hides the
 * list and shows an error view with a retry button.
 */
package app.sellador.`in`.reports.finance.fragments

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
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.FilterListTableModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.models.FilterModel
import app.sellador.`in`.reports.finance.models.ReceivableModel
import app.sellador.`in`.reports.finance.productdetail.TopReceivableFinace
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.utils.Logger

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Response

class ReceivablesFragment : BaseFragment() {
    /**
     * Set in onCreateView; the click handlers and network callbacks all reach the views through it
     * with !!.
     */
    var rootview: View? = null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Given to the adapter at construction; callApi also uses its size as the RecyclerView item
     * cache size.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList<ChartModel>()
    /**
     * Sent as CompanyId by both requests and passed to the detail screen; null until onCreateView
     * or the filter listener sets it.
     */
    var mCompanyID: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        rootview!!.rv_chart!!.layoutManager = LinearLayoutManager(context!!.applicationContext)
        // The id is stored as a string and parsed with toInt, which throws if the stored text is
        // not a number.
        mCompanyID = iSharedPreference.getString("companyId", "")!!.toInt()

        // A filter change on a card passes that card's position along, so the customer table lands
        // where the card was.
        mChartlistadapter = DashboardChartAdapter(context!!.applicationContext, mChartList!!, object : IListFilterAction {
            override fun onCallFilterAction(filter: String, isCustomer: Boolean, position: Int, filterposition: Int, filterList: ArrayList<String>) {
                Logger.logV("onCallFilterAction called")
                callCustomerApi(filter, isCustomer, position, filterposition, filterList)
            }

            // No card of this report has an Excel sheet or a view-all screen.
            override fun onClick(cardname: String) {
            }

            override fun onClickViewall(cardname: String) {
            }

        })
        // A customer's row opens that customer's bills.
        mChartlistadapter.mIItemCLick = object : IItemCLick {
            override fun onClick(value: String, id: Int) {
                // The row's value and the current company id go to the detail screen as the extras
                // "value" and "companyId".
                startActivity(Intent(context, TopReceivableFinace::class.java).putExtra("value", value).putExtra("companyId", mCompanyID))
            }
        }
        rootview!!.rv_chart!!.adapter = mChartlistadapter
        rootview!!.mSwipeRefreshLayout!!.setOnRefreshListener {
            // The swipe spinner is turned off at once because callApi shows its own progress
            // dialog.
            rootview!!.mSwipeRefreshLayout!!.isRefreshing = false
            callApi()
        }
        rootview!!.btnRetry.setOnClickListener {
            callApi()
        }
        // The first fetch starts as soon as the view is built, with the id read just above.
        callApi()
        return rootview
    }

    override fun registerListener() {
        // The base fragment calls this listener when the user clears or applies filters.
        iFilterDataListener = object : IFilterDataListener {
            override fun clearAllFilter() {
                // Clearing filters goes back to the company stored in preferences and reloads.
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

            override fun setFilterData(companyID: Int, years: String, month: String) {
                Logger.logV("StockAnalysisFragment: registerListener called")
                // A reload happens only if the current id is not -1 and differs from the new one:
                // with 5 and a new 7 the id becomes 7 and the report reloads, with 7 and 7 nothing
                // happens, and with -1 the new id is ignored. A null id always takes the new
                // value.
                if (mCompanyID == null || mCompanyID != -1) {
                    if (mCompanyID == null || mCompanyID != companyID) {
                        mCompanyID = companyID
                        callApi()
                    }
                }
            }
        }
    }

    /**
     * Sends {"CompanyId": id} to receivableReport and, on success, swaps the adapter's cards for
     * the parsed report.
     */
    fun callApi() {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val mJsonBody = HashMap<String, Any>()
        // Throws if no company id has been set yet.
        mJsonBody["CompanyId"] = mCompanyID!!
        val apiService = RestClient.getRestService(context!!.applicationContext)
        val apiCall = apiService.receivableReport(mJsonBody)
        apiCall.enqueue(object : retrofit2.Callback<ReceivableModel> {
            override fun onFailure(call: Call<ReceivableModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.d("Errror: ", t.message.toString())

                rootview!!.mSwipeRefreshLayout!!.visibility = View.GONE
                rootview!!.cl_error_view!!.visibility = View.VISIBLE
                // Known network errors show their own message, anything else a generic one
                if (t.message.isNullOrEmpty()) {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                } else if (t.message.toString().toLowerCase()
                        .equals("no internet connection")
                ) {
                    rootview!!.tv_error.text = t.message
                } else if (t.message.toString().toLowerCase().equals("timeout")) {
                    rootview!!.tv_error.text = t.message
                } else {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                }
            }

            override fun onResponse(
                call: Call<ReceivableModel>,
                response: Response<ReceivableModel>
            ) {
                mProgressBarDialog.dismisProgressBar()
                // Stops here if the fragment has lost its context or view, since the code below
                // writes to the view.
                if (context == null || view == null) return
                // Any status other than 200 leaves the screen unchanged apart from closing the
                // progress dialog.
                if (response.code() == 200) {
                    val responseBody = response.body()!!
                    // A null isError fails this test, so it takes the error branch.
                    if (responseBody.isError == false) {
                        rootview!!.mSwipeRefreshLayout!!.visibility = View.VISIBLE
                        rootview!!.cl_error_view!!.visibility = View.GONE
                        mChartlistadapter.setChartList(
                            ReceivablesParsing(
                                context!!.applicationContext,
                                responseBody
                            ).parseData()
                        )
                        view!!.rv_chart!!.setHasFixedSize(true)
                        // Sizing the cache to the card count keeps each card's view bound instead
                        // of recycled.
                        view!!.rv_chart!!.setItemViewCacheSize(mChartList!!.size)
                    } else {
                        rootview!!.mSwipeRefreshLayout!!.visibility = View.GONE
                        rootview!!.cl_error_view!!.visibility = View.VISIBLE
                        // The server's own error message replaces the list.
                        rootview!!.tv_error.text = responseBody.errorMessage.toString() + ""
                    }
                }
            }

        })
    }

    /**
     * Fetches the customers for one day bucket and replaces the card at position with a table of
     * them, keeping filterList and the selected filterposition on the new card.
     */
    private fun callCustomerApi(
        filter: String?,
        isCustomer: Boolean,
        position: Int,
        filterposition: Int,
        filterList: ArrayList<String>
    ) {

        Logger.logV("callCustomerApi called")
        val params = HashMap<String, Any>()
        params["CompanyId"] = mCompanyID!!
        // The chosen day bucket; a null filter throws here.
        params["DayBucket"] = filter!!
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val apiService = RestClient.getRestService(context!!.applicationContext)
        val apiCall = apiService.filterData(params)
        apiCall.enqueue(object : retrofit2.Callback<FilterModel> {

            override fun onFailure(call: Call<FilterModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                // On failure the card is left as it was and the error is only logged.
                Log.d("Errror: ", t.message.toString())
            }

            override fun onResponse(
                call: Call<FilterModel>,
                response: Response<FilterModel>
            ) {
                mProgressBarDialog.dismisProgressBar()
                if (response.code() == 200) {
                    val model = response.body()!!
                    // Throws if the response carries no isError value.
                    if (!model.isError!!) {

                        val tableModelList: ArrayList<TableModel> = ArrayList()
                        if (model.model.isNotEmpty()) {
                            // Each customer becomes one row: the name, and "Total Rec. : "
                            // followed by the amount formatted with the rupee sign by
                            // IndianLargeValueFormatter.
                            for (obj in model.model.indices) {
                                tableModelList.add(
                                    TableModel(
                                        model.model[obj].customerName,
                                        "Total Rec. : " + IndianLargeValueFormatter("\u20b9").getFormattedValue(
                                            model.model[obj].amount.toFloat()
                                        )
                                    )
                                )
                            }
                            // The filter list and the selected index go into the card so it shows
                            // which bucket produced these rows.
                            val chartModel = ChartModel(
                                FilterListTableModel(
                                    filterList,
                                    true,
                                    false,
                                    tableModelList,
                                    filterposition
                                ),
                                0,
                                "ACCOUNT RECEIVABLES",
                                CardDashboardType.FilterListCell.ordinal,
                                ""
                            )
                            // Placed at the position of the card whose filter was changed.
                            mChartlistadapter.addChartList(chartModel, position)
                        } else {

                            // An empty result still rebuilds the card, with no rows, so the filter
                            // row and the new selection stay visible.
                            val filterListTableModel = ArrayList<TableModel>(0)

                            val chartModel = ChartModel(
                                FilterListTableModel(
                                    filterList,
                                    true,
                                    false,
                                    filterListTableModel,
                                    filterposition
                                ),
                                0,
                                "ACCOUNT RECEIVABLES",
                                CardDashboardType.FilterListCell.ordinal,
                                ""
                            )
                            mChartlistadapter.addChartList(chartModel, position)
                        }
                    }
                }
            }

        })
    }

}
