/*
 * Shows a searchable list of expense amounts per sub-group for one company. initView reads the
 * company id, wires the search box and then starts the request. A successful response becomes a
 * single ChartModel whose chartValues hold one TableModel per sub-group; it is stored in
 * mChartList and handed to DashboardChartAdapter. Each search rebuilds the adapter from a filtered
 * copy, so mChartList always keeps the full list.
 */
package app.sellador.`in`.reports.finance.ExpenseReport.fragments

import android.os.Bundle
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
import app.sellador.`in`.reports.finance.ExpenseReport.models.ExpenseSubGroup
import app.sellador.`in`.retrofit.RestClient

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExpensebyGroupViewAllActivity : BaseActivity() {
    var mCurrentyear: String? = null
    var mCompanyID: Int? = null
    /**
     * Null until the first successful response, so the search listener does nothing before data
     * arrives; it is never replaced by filtered results.
     */
    var mChartList: ArrayList<ChartModel>? = null
    /**
     * Replaced by a new adapter on every setAdapter call.
     */
    lateinit var mChartlistadapter: DashboardChartAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expenseby_group_view_all)
        initView()
    }

    private fun initView() {
        title = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The stored preference is only a fallback: an int extra named companyId in the intent
        // takes precedence over it.
        mCompanyID = iSharedPreference.getString("companyId","")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = intent.getStringExtra("year")
        findViewById<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<SearchView>(R.id.sv_search).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean = false

            // An empty query shows every row again; otherwise the rows whose name holds it, in any case.
            override fun onQueryTextChange(query: String?): Boolean {
                val all = mChartList ?: return false
                // Only all[0] is filtered, which matches the single chart built in onResponse.
                // Header and query are both lowercased, so the query "rent" keeps a header "Office
                // Rent" and drops "Travel". The result is wrapped in a new ChartModel with the
                // same arguments as the full list.
                setAdapter(if (query.isNullOrEmpty()) all else arrayListOf(ChartModel(ArrayList((all[0].chartValues as ArrayList<TableModel>)
                    .filter { it.header.lowercase().contains(query.lowercase()) }), 0, "", CardDashboardType.ListOnlyCell.ordinal, "")))
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })
        // Called after the listener is wired, so searches typed before the reply finds mChartList
        // null and returns early.
        ExpenseByGroup()
    }

    private fun ExpenseByGroup() {
        val params = HashMap<String, Any>()
        params["CompanyId"] = mCompanyID!!
        // Shown here and dismissed in both callbacks, whichever one runs.
        mProgressBarDialog.showProgressBar(this)

        RestClient.getRestService(this@ExpensebyGroupViewAllActivity).ExpenseBySubGroup(params)
            .enqueue(object : Callback<BaseModel> {

                override fun onResponse(
                    call: Call<BaseModel>?,
                    response: Response<BaseModel>?
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Every sub-group's expense this year, largest first, one row each.
                    if (response!!.code() == 200) {
                        val gson = Gson()
                        // The untyped model payload is written to a JSON tree and read back with a
                        // TypeToken to get a typed ExpenseSubGroup list.
                        val rows: ArrayList<ExpenseSubGroup> = gson.fromJson(gson.toJsonTree(response.body()!!.model),
                            object : TypeToken<ArrayList<ExpenseSubGroup>>() {}.type)
                        // Rows keep the response's order; each header is the subGroups text that
                        // the search filter matches against.
                        mChartList = arrayListOf(ChartModel(ArrayList(rows.map {
                            TableModel(it.subGroups, "Amount: " + IndianLargeValueFormatter("₹").getFormattedValue(it.amount.toFloat()), 1)
                        }), 0, "", CardDashboardType.ListOnlyCell.ordinal, ""))
                        setAdapter(mChartList!!)
                    } else {
                        Toast.makeText(this@ExpensebyGroupViewAllActivity, "Unable to load expenses", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BaseModel>?, t: Throwable?) {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(this@ExpensebyGroupViewAllActivity, "Unable to load expenses", Toast.LENGTH_SHORT).show()
                }

            })
    }

    private fun setAdapter(list: ArrayList<ChartModel>) {
        // All three IListFilterAction callbacks are empty here.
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
