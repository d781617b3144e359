/*
 * Shows a searchable list of open payables per vendor and ageing bucket for one company. initView
 * settles the company id, wires the back button and search box, then starts the ExpenseByGroup
 * request. On a 200 response, each returned row becomes one table line inside a single ChartModel,
 * and that list is stored in mChartList and shown through DashboardChartAdapter. The search
 * listener filters a copy of mChartList, so it does nothing until the first successful load. Each
 * setAdapter call replaces the RecyclerView's adapter.
 */
package app.sellador.`in`.reports.finance.PayableFinanceReport.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.reports.finance.PayableFinanceReport.models.TopTen
import app.sellador.`in`.retrofit.RestClient
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class PayablesViewAllActivity : BaseActivity() {
    var mCompanyID: Int? = null
    var mCurrentyear: String? = null
    /**
     * Full, unfiltered result from the last 200 response; it stays null before then, so searching
     * is ignored until data arrives.
     */
    var mChartList: ArrayList<ChartModel>? = null
    /**
     * Replaced on every setAdapter call, including each search keystroke.
     */
    lateinit var mChartlistadapter: DashboardChartAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payables_view_all)
        initView()

    }

    /**
     * ExpenseByGroup is called last because it force-unwraps mCompanyID, which must be resolved
     * from preferences and intent by then.
     */
    private fun initView() {
        title = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // A stored companyId that is missing or not a whole number leaves mCompanyID null;
        // the "companyId" extra is used instead when the intent supplies one.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toIntOrNull()
        // An intent extra overrides the stored id; for example, stored "12" and extra 7 give 7,
        // while a stored "abc" and no extra leave mCompanyID null.
        if (intent.hasExtra("companyId")) mCompanyID = intent.getIntExtra("companyId", mCompanyID ?: 0)
        mCurrentyear = intent.getStringExtra("year")
        val rl = findViewById<RecyclerView>(R.id.rv)!!
        rl.layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<SearchView>(R.id.sv_search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            // An empty query shows every row again; otherwise the rows whose name holds it, in any case.
            override fun onQueryTextChange(query: String?): Boolean {
                val all = mChartList ?: return false
                // Only the first card's rows are filtered, and both sides are lowercased, so "ace"
                // matches "ACE Traders"; the result is a new list, leaving mChartList whole for
                // when the query clears.
                setAdapter(if (query.isNullOrEmpty()) all else arrayListOf(ChartModel(ArrayList((all[0].chartValues as ArrayList<TableModel>)
                    .filter { it.header.lowercase().contains(query.lowercase()) }), 0, "", CardDashboardType.ListOnlyCell.ordinal, "")))
                return false
            }
        })
        ExpenseByGroup()

    }

    private fun ExpenseByGroup() {
        val queryMap: MutableMap<String, Any> = HashMap()
        // CompanyId is the only query parameter, and a null id throws here before any request is
        // sent.
        queryMap["CompanyId"] = mCompanyID!!
        mProgressBarDialog.showProgressBar(this)
        RestClient.getRestService(this).TopAPByAgeing(queryMap)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(call: Call<BaseModel?>?, response: Response<BaseModel?>?) {
                    // The progress dialog is closed before the status code is checked, so it
                    // closes on every response and also in onFailure.
                    mProgressBarDialog.dismisProgressBar()
                    when (response!!.code()) {
                        // Each vendor's open amount in each ageing bucket it has bills in, one row each.
                        200 -> {
                            val gson = Gson()
                            // The untyped model is turned back into a JSON tree and re-parsed, so
                            // it can be read as a list of TopTen rows.
                            val rows: ArrayList<TopTen> = gson.fromJson(gson.toJsonTree(response.body()!!.model),
                                object : TypeToken<ArrayList<TopTen>>() {}.type)
                            mChartList = arrayListOf(ChartModel(ArrayList(rows.map {
                                // The vendor name is the searchable header, and the value is the
                                // bucket label, a colon, and the amount formatted with a ₹ prefix.
                                TableModel(it.vendorName, "${it.dayBucket}: " + IndianLargeValueFormatter("₹").getFormattedValue(it.amount.toFloat()), 1)
                            }), 0, "", CardDashboardType.ListOnlyCell.ordinal, ""))
                            // The list is kept in mChartList before display, so later searches
                            // filter against the full set.
                            setAdapter(mChartList!!)
                        }
                        else -> Toast.makeText(this@PayablesViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                    }

                }

                override fun onFailure(call: Call<BaseModel?>?, t: Throwable?) {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(this@PayablesViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Builds a fresh adapter for the given list; the listener methods are empty, so taps on cards
     * do nothing on this screen.
     */
    private fun setAdapter(list: ArrayList<ChartModel>) {
        mChartlistadapter = DashboardChartAdapter(this, list, object : IListFilterAction {
            override fun onClick(cardname: String) {
            }

            override fun onClickViewall(cardname: String) {
            }

            override fun onCallFilterAction(filter: String, isCustomer: Boolean, position: Int, filterposition: Int, filterList: ArrayList<String>) {
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter = mChartlistadapter
    }


}
