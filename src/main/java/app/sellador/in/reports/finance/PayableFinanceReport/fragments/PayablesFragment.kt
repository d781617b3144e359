/*
 * Shows a payables finance report as a list of chart cards in a RecyclerView, loading it from the
 * payablesFinanceReport service for the current company id. callApi sends that id, turns the
 * response into cards with PayablesParsing and hands them to DashboardChartAdapter, or shows the
 * error view. The adapter calls back into the fragment: a filter action runs callVendorApi, which
 * builds one vendor card and gives it back to the adapter at the same position, while view-all and
 * row taps start activities carrying mCompanyID. Swipe refresh, the retry button and the filter
 * listener all go through callApi, and mCompanyID must be set before any of them runs, since both
 * API methods unwrap it with !!.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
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
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.PaybleFinanceModel
import app.sellador.`in`.reports.finance.fragments.PayablesParsing
import app.sellador.`in`.reports.finance.productdetail.TopPayablesFinace
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.retrofit.RestClient

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PayablesFragment : BaseFragment() {
    /**
     * Set in onCreateView and force-unwrapped inside the network callbacks, so a response that
     * arrives before the view exists would throw.
     */
    var rootview: View? = null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Handed to the adapter when it is built; after each load its size also sets the RecyclerView
     * item cache size.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList()
    /**
     * Stays null until onCreateView reads the preference; the filter listener treats a value of -1
     * as locked and ignores company changes while it holds.
     */
    var mCompanyID:Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        rootview =
            inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        rootview!!.rv_chart.layoutManager=
            LinearLayoutManager(
                context!!.applicationContext
            )

        // The listener object passed here is how card interactions reach this fragment, so the
        // adapter must exist before the first callApi can deliver data to it.
        mChartlistadapter =
            DashboardChartAdapter(context!!.applicationContext, mChartList!!,
                object: IListFilterAction
                {
                    override fun onCallFilterAction(filter: String, isCustomer: Boolean, position: Int, filterposition:Int,filterList:ArrayList<String>) {
                        // The filter position and label list are passed through unchanged, so the
                        // rebuilt card can show the same filter options with the chosen one
                        // selected.
                        callVendorApi(filter,isCustomer, position,filterposition,filterList)
                    }

                    // No card of this report has an Excel sheet.
                    override fun onClick(cardname: String) {
                    }

                    override fun onClickViewall(cardname: String) {
                        // The year comes from the stored current year, falling back to an empty
                        // string when none is saved.
                        val intent = Intent(context, PayablesViewAllActivity::class.java)
                        intent.putExtra("title", cardname)
                        intent.putExtra("year", iSharedPreference.getString(SharedPreferenceKeys.currentyear, ""))
                        intent.putExtra("companyId", mCompanyID)
                        startActivity(intent)
                    }

                })
        // A vendor's row opens that vendor's bills.
        mChartlistadapter.mIItemCLick = object : IItemCLick {
            override fun onClick(value: String, id: Int) {
                startActivity(Intent(context, TopPayablesFinace::class.java).putExtra("value", value).putExtra("companyId", mCompanyID))
            }
        }


        // A missing key yields an empty string, and toInt then throws NumberFormatException, so a
        // numeric company id must already be stored before this view is created. It has to be read
        // before callApi runs below, because callApi unwraps it with !!.
        mCompanyID = iSharedPreference.getString("companyId", "")!!.toInt()
        rootview!!.rv_chart.adapter = mChartlistadapter
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener {
            // The swipe spinner is stopped right away because the progress dialog shown by callApi
            // already covers the wait.
            rootview!!.mSwipeRefreshLayout.isRefreshing = false
            callApi()
        }
        rootview!!.btnRetry.setOnClickListener {
            callApi()
        }

        callApi()
        return rootview
    }

    override fun registerListener() {
        iFilterDataListener = object: IFilterDataListener
        {
            override fun setFilterData(companyID: Int, years: String, month: String) {
                // Traced: with mCompanyID -1 nothing happens whatever id arrives; with 5 and an
                // incoming 5 there is no reload; with 5 and an incoming 7 the id becomes 7 and the
                // report reloads. The year and month arguments are not used.
                if(mCompanyID == null || mCompanyID != -1) {
                    if (mCompanyID == null || mCompanyID != companyID) {
                        mCompanyID = companyID
                        callApi()
                    }
                }
            }

            override fun clearAllFilter() {
                // Unlike setFilterData, this always reloads, even when the stored id equals the
                // current one.
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }

        }


    }

    fun callApi()
    {
        // Every path through both callbacks dismisses this dialog.
        mProgressBarDialog.showProgressBar(activity as BaseActivity)


        val map = HashMap<String, Any?>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(
            context!!.applicationContext).payablesFinanceReport(map).enqueue(
            object : Callback<PaybleFinanceModel> {
                override fun onResponse(
                    call: Call<PaybleFinanceModel>,
                    response: Response<PaybleFinanceModel>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Only status 200 updates the screen; any other code just closes the dialog
                    // and leaves the list and error view as they were.
                    if (response.code() == 200) {
                        rootview!!.mSwipeRefreshLayout.visibility = VISIBLE
                        rootview!!.cl_error_view.visibility = GONE
                        val resultModel = response.body()
                        if (!resultModel!!.isError) {

                            val dataList = PayablesParsing(
                                context?.applicationContext ?: return,
                                resultModel
                            ).parseData()

                            // Replaces all cards with the parsed list rather than appending to it.
                            mChartlistadapter.setChartList(dataList)
                            view?.rv_chart?.setHasFixedSize(true)
                            view?.rv_chart?.setItemViewCacheSize(mChartList!!.size)


                        } else {
                            rootview!!.mSwipeRefreshLayout.visibility = GONE
                            rootview!!.cl_error_view.visibility = VISIBLE
                            rootview!!.tv_error.text = resultModel.errorMessage.toString()
                        }
                    }

                }

                override fun onFailure(call: Call<PaybleFinanceModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = GONE
                    rootview!!.cl_error_view.visibility = VISIBLE
                    // Matching ignores case but shows the original text. "No Internet Connection"
                    // and "Timeout" are shown as they are, while any other message, or an empty
                    // one, becomes the generic text.
                    if (!t.message.isNullOrEmpty()) {
                        if (t.message.toString().toLowerCase() == "no internet connection")
                            rootview!!.tv_error.text = t.message
                        else if (t.message.toString().toLowerCase() == "timeout")
                            rootview!!.tv_error.text = t.message
                        else
                            rootview!!.tv_error.text = "Oops! Something went wrong."
                    } else
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                }
            }
        )
    }

    private fun callVendorApi(filter: String?, isCustomer: Boolean, position: Int,filterPosition:Int,filterList:ArrayList<String>) {

        val map = HashMap<String, Any?>()
        map["CompanyId"] = mCompanyID!!
        // The chosen filter string is sent as the day bucket; a null filter throws here before any
        // request goes out.
        map["DayBucket"] = filter!!
        mProgressBarDialog.showProgressBar(activity as BaseActivity)


        RestClient.getRestService(
            context!!.applicationContext
        ).filterVendorData(map).enqueue(
            object : Callback<FilterModel> {
                override fun onResponse(
                    call: Call<FilterModel>,
                    response: Response<FilterModel>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // A non-200 code or an isError body is dropped silently after the dialog
                    // closes, so the card keeps its earlier content.
                    if (response.code() == 200){
                        val model = response.body()
                        if(!model!!.isError){
                            val data = arrayListOf<TableModel>()
                            // Both branches build a card with the same title and the
                            // FilterListCell type. Only the second FilterListTableModel flag and
                            // the row list differ: true with rows here, false with an empty list
                            // when no vendors come back.
                            if(model.model.isNotEmpty())
                            {
                                for(i in 0 until model.model.size)
                                {

                                    // Each row pairs the vendor name with its amount, formatted by
                                    // IndianLargeValueFormatter with a rupee prefix after the
                                    // label "Total Payable. : ".
                                    data.add(
                                        TableModel(model.model[i]!!.vendorName,
                                        "Total Payable. : ${IndianLargeValueFormatter("₹").getFormattedValue(model.model[i]!!.amount.toFloat())}"
                                    ))
                                }
                                val dataModel = FilterListTableModel(filterList,true,false,data,filterPosition)
                                // Given back at the position the filter action came from, so the
                                // result lands on the card the user filtered.
                                mChartlistadapter.addChartList(
                                    ChartModel(
                                        dataModel,
                                        0,
                                        "ACCOUNT PAYABLES   ",
                                        CardDashboardType.FilterListCell.ordinal,
                                        ""
                                    ), position
                                )
                            }else
                            {

                                val dataModel = FilterListTableModel(filterList,false,false,arrayListOf(),filterPosition)
                                mChartlistadapter.addChartList(
                                    ChartModel(
                                        dataModel,
                                        0,
                                        "ACCOUNT PAYABLES   ",
                                        CardDashboardType.FilterListCell.ordinal,
                                        ""
                                    ), position
                                )
                            }
                        }
                    }
                }

                // A failed vendor request only logs the message; no error view is shown and the
                // card is left unchanged.
                override fun onFailure(call: Call<FilterModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                }
            }
        )
    }

}
