/*
 * Shows the complete list behind one of the Today dashboard's top-N cards, lets the user filter it
 * by text and exports it as a spreadsheet. The "title" extra picks one of seven cases. initView
 * maps that title to a heading and to a fetch method. Each fetch posts the company id, turns the
 * response's model into a typed list, converts each row into a TableModel and wraps the rows in
 * one ChartModel stored in mChartList. setAdapter binds that list to the RecyclerView, and the
 * search listener builds filtered copies from it. The excel button maps the same title to a card
 * number for getExcel, and saveFile writes the returned bytes to Downloads and opens a share
 * chooser.
 */
package app.sellador.`in`.dashboard.todaydashboard.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.dashboard.todaydashboard.models.FastStockMovement
import app.sellador.`in`.dashboard.todaydashboard.models.NonMovingStock
import app.sellador.`in`.dashboard.todaydashboard.models.PayableGridData
import app.sellador.`in`.dashboard.todaydashboard.models.ReceivableGridData
import app.sellador.`in`.dashboard.todaydashboard.models.SlowStockMovement
import app.sellador.`in`.dashboard.todaydashboard.models.TopPurchase
import app.sellador.`in`.dashboard.todaydashboard.models.TopSale
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.tooltips.ToolTipMessages

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Full-list screen for a single dashboard card, driven entirely by the extras it is started with.
 */
class TodayViewAllActivity : BaseActivity() {

    /**
     * Filled from the "year" extra and read only by getExcel, which throws NullPointerException
     * through !! when the extra was not supplied.
     */
    var mCurrentyear: String? = null
    var mCompanyID: Int? = null
    /**
     * Must equal one of the seven card titles exactly. Any other value leaves the list empty, and
     * the excel button then does nothing. saveFile also uses it as the start of the file name.
     */
    var title: String? = null


    /**
     * Stays null until a fetch succeeds. The search listener treats null as nothing to filter.
     * Whenever this is non-null, setAdapter has already run, because every fetch assigns it just
     * before calling setAdapter.
     */
    var mChartList: java.util.ArrayList<ChartModel>? = null
    /**
     * Assigned only by setAdapter, which creates a new adapter on each call, so nothing should be
     * kept on a previous instance.
     */
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Scratch list for filtered results. It is cleared at the start of every query change and is
     * never the source of a new filter.
     */
    var mtampChartList: ArrayList<ChartModel> = java.util.ArrayList<ChartModel>()

    /**
     * Each of these typed lists holds the last parsed response for its own case. Only the one that
     * matches the title is ever filled.
     */
    var payableist: ArrayList<PayableGridData>? = null
    var saleslist: ArrayList<TopSale>? = null
    var purchselist: ArrayList<TopPurchase>? = null
    var receivablelist: ArrayList<ReceivableGridData>? = null
    var faststocktlist: ArrayList<FastStockMovement>? = null
    var slowstocklist: ArrayList<SlowStockMovement>? = null
    var nonStocklist: ArrayList<NonMovingStock>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, since every view it looks up comes from this
        // layout.
        setContentView(R.layout.activity_today_viewallactivity)
        initView()
    }


    private fun initView() {


        var searchView = findViewById<SearchView>(R.id.sv_searchall)
        searchView.queryHint = "Search"


        // Read first because the fetch dispatch, the excel mapping and saveFile's file name all
        // depend on it.
        title = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)
        // The stored preference is only the fallback. If it is missing, empty or not numeric,
        // toInt throws NumberFormatException before the intent is even checked.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        // The "companyId" extra overrides the stored value when present. The !! still requires the
        // stored value to have parsed, because it is used as the default.
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = intent.getStringExtra("year")

        // Each branch swaps the "TOP n" wording for "ALL" in the heading and starts the matching
        // fetch. The result arrives later, in that fetch's callback.
        if (title == "TOP 5 PAYABLES") {
            findViewById<TextView>(R.id.tv_title).setText("ALL PAYABLES")
            topPayables()

        } else if (title == "TOP 5 RECEIVABLES") {
            findViewById<TextView>(R.id.tv_title).setText("ALL RECEIVABLES")
            topReceivables()
        } else if (title == "TOP 5 SALES BY PRODUCT") {
            findViewById<TextView>(R.id.tv_title).setText("ALL SALES BY PRODUCT")
            topProductSales()
        } else if (title == "TOP 5 PURCHASE BY PRODUCT") {
            findViewById<TextView>(R.id.tv_title).setText("ALL PURCHASE BY PRODUCT")
            topProductPurchase()
        } else if (title == "TOP 3 FAST MOVING") {
            findViewById<TextView>(R.id.tv_title).setText("ALL FAST MOVING")
            topFastMovingStock()
        } else if (title == "TOP 3 SLOW MOVING") {
            findViewById<TextView>(R.id.tv_title).setText("ALL SLOW MOVING")
            topSlowMovingStock()
        } else if (title == "TOP 3 NON-MOVING") {
            findViewById<TextView>(R.id.tv_title).setText("ALL NON-MOVING")
            topNonMovingStock()
        }



        // The mapping is fixed per title, and the card number is passed unchanged to getExcel as
        // cardName. A title outside the seven cases makes the click do nothing.
        findViewById<ImageView>(R.id.iv_excel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (title == "TOP 5 PAYABLES") {
                    getExcel(14)
                } else if (title == "TOP 5 RECEIVABLES") {
                    getExcel(15)
                } else if (title == "TOP 5 SALES BY PRODUCT") {
                    getExcel(16)
                } else if (title == "TOP 5 PURCHASE BY PRODUCT") {
                    getExcel(17)
                } else if (title == "TOP 3 FAST MOVING") {
                    getExcel(18)
                } else if (title == "TOP 3 SLOW MOVING") {
                    getExcel(19)
                } else if (title == "TOP 3 NON-MOVING") {
                    getExcel(20)
                }
            }
        })

        findViewById<SearchView>(R.id.sv_searchall).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returns false so the SearchView handles a submit in its default way. All filtering
            // happens on text changes instead.
            override fun onQueryTextSubmit(query: String?): Boolean {

                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // Cleared first so results from the previous keystroke never build up.
                mtampChartList.clear()
                // Typing before any fetch has succeeded does nothing, which also keeps the
                // lateinit adapter from being touched before it exists.
                if (mChartList == null) return false
                // An empty query rebinds the original unfiltered mChartList, which restores the
                // full list.
                if (query.isNullOrEmpty()) {
                    mtampChartList.clear()
                    setAdapter(mChartList!!)
                    mChartlistadapter.notifyDataSetChanged()
                } else {
                    // Created once, outside the chart loop, so matches from every chart collect
                    // into this one list.
                    var mSupplierList = ArrayList<TableModel>()
                    for (i in mChartList!!) {
                        // The cast relies on chartValues holding TableModel rows, which is what
                        // every parse method here produces.
                        for (j in i.chartValues as ArrayList<TableModel>) {
                            // Case-insensitive substring match on either header or subtitle, using
                            // the default locale. For example, query "ab" matches header "Abc
                            // Traders" because both sides are lowercased before contains is
                            // checked.
                            if (j.header.lowercase(Locale.getDefault()).contains(query.lowercase(Locale.getDefault())) || j.subtitle.lowercase(Locale.getDefault())
                                    .contains(query.lowercase(Locale.getDefault()))
                            ) {
                                mSupplierList.add(j)
                            }
                        }

                        // Adds one ListOnlyCell card per source chart, each wrapping the shared
                        // match list, with an empty title.
                        mtampChartList.add(
                            ChartModel(
                                mSupplierList, 0, "", CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TOP_CUSTOMERS.ordinal).message
                            )
                        )
                    }

                    // With no matches, the results are replaced by a single card holding one blank
                    // row, so the adapter still receives exactly one card.
                    if (mSupplierList.isEmpty()) {
                        mtampChartList.clear()
                        mSupplierList.add(TableModel("", "", 1))
                        mtampChartList.add(
                            ChartModel(
                                mSupplierList, 0, "", CardDashboardType.ListOnlyCell.ordinal, ""
                            )
                        )
                    }

                    // A new adapter is built on every keystroke, not by updating the existing one.
                    setAdapter(mtampChartList)

                    mChartlistadapter.notifyDataSetChanged()

                }

                return false
            }
        })

    }

    /**
     * Shows the progress dialog, posts CompanyId and, on HTTP 200, fills payableist and shows it
     * as one card. Any other status only dismisses the dialog and leaves the current list as it
     * was. The !! throws before the request is made if no company id was resolved.
     */
    private fun topPayables() {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).TodayTopPayables(map).enqueue(object :
            Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                mProgressBarDialog.dismisProgressBar()
                // A 200 response with a null body throws at body()!!.
                if (response!!.code() == 200) {
                    val mObject = response.body()!!
                    var json = Gson()
                    // The untyped model is converted back to a JSON tree so Gson can re-read it as
                    // typed rows. getAsJsonArray throws IllegalStateException if the model is not
                    // a JSON array.
                    val e = json.toJsonTree(mObject.model)
                    val array = e.getAsJsonArray()
                    // The TypeToken keeps the generic element type, which would otherwise be lost
                    // to erasure, so Gson builds PayableGridData objects.
                    val listType = object : TypeToken<ArrayList<PayableGridData>>() {}.type
                    payableist = json.fromJson<ArrayList<PayableGridData>>(array, listType)
                    // Replaced with a new list that holds exactly one card, so the search listener
                    // always filters the latest response.
                    mChartList = ArrayList()
                    mChartList?.add(
                        ChartModel(
                            parseTop5Payables(payableist!!), 0, "TOP 5 PAYABLES",
                            CardDashboardType.ListOnlyCell.ordinal,
                            ToolTipMessages(ToolTipMessageType.TD_Top5AP.ordinal).message
                        )

                    )

                    setAdapter(mChartList!!)

                }
            }

            // A network failure only hides the progress dialog and shows nothing to the user.
            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Turns every payable into a row: name as header and the rupee-formatted closingBalance as
     * subtitle. No count limit is applied, so every returned row is listed.
     */
    private fun parseTop5Payables(mObject: List<PayableGridData>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].name, IndianLargeValueFormatter("₹")
                        .getFormattedValue(mObject[index].closingBalance.toFloat())
                    , 1
                )
            )
        }

        return mList
    }


    /**
     * Builds a fresh DashboardChartAdapter for the given list. Its onClick and onClickViewall
     * callbacks are empty, so card taps do nothing on this screen.
     */
    private fun setAdapter(mChartList: java.util.ArrayList<ChartModel>) {
        mChartlistadapter = DashboardChartAdapter(this, mChartList, object : IListFilterAction {
            override fun onCallFilterAction(
                filter: String,
                isCustomer: Boolean,
                position: Int,
                filterposition: Int,
                filterList: ArrayList<String>
            ) {
                TODO("Not yet implemented")
            }

            override fun onClick(cardname: String) {

            }

            override fun onClickViewall(cardname: String) {

            }
        })
        // Copied onto the adapter after construction, so the adapter sees the same company id this
        // screen resolved.
        mChartlistadapter.mCompanyID = mCompanyID
        // Setting the adapter replaces the previous one on the RecyclerView.
        findViewById<RecyclerView>(R.id.rv).adapter = mChartlistadapter
    }


    /**
     * Same flow as topPayables, but fills receivablelist and titles the card "TOP 5 RECEIVABLES".
     * Non-200 responses and failures only dismiss the dialog.
     */
    private fun topReceivables() {
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this).TodayTopReceivables(map)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        val mObject = response.body()!!
                        var json = Gson()
                        val e = json.toJsonTree(mObject.model)
                        val array = e.getAsJsonArray()
                        val listType = object : TypeToken<ArrayList<ReceivableGridData>>() {}.type
                        receivablelist = json.fromJson<ArrayList<ReceivableGridData>>(array, listType)
                        mChartList = ArrayList()
                        mChartList?.add(
                            ChartModel(
                                parseTop5Receivables(receivablelist!!), 0, "TOP 5 RECEIVABLES",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TD_Top5AR.ordinal).message
                            )
                        )

                        setAdapter(mChartList!!)

                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * One row per receivable: name as header and the rupee-formatted closingBalance as subtitle,
     * for every element returned.
     */
    private fun parseTop5Receivables(mObject: List<ReceivableGridData>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].name, IndianLargeValueFormatter("₹")
                        .getFormattedValue(mObject[index].closingBalance.toFloat())
                    , 1
                )
            )
        }

        return mList
    }


    //Top 5 sales by product
    private fun topProductSales() {
        // Same request and parsing flow as the other fetches, filling saleslist. The !! on
        // mCompanyID throws if no company id was resolved.
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this).TodayTopProductSales(map)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        val mObject = response.body()!!
                        var json = Gson()
                        val e = json.toJsonTree(mObject.model)
                        val array = e.getAsJsonArray()
                        val listType = object : TypeToken<ArrayList<TopSale>>() {}.type
                        saleslist = json.fromJson<ArrayList<TopSale>>(array, listType)
                        mChartList = ArrayList()
                        mChartList?.add(
                            ChartModel(
                                parseSalesByProduct(saleslist!!), 0, "TOP 5 SALES BY PRODUCT",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TD_Top5Sales.ordinal).message
                            )
                        )
                        setAdapter(mChartList!!)

                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * The subtitle joins three parts with " | ". For example, qty 12 and involvementPercentage 7.5
     * give "12 | <formatted salesAmount> | 7.5% Involvement".
     */
    private fun parseSalesByProduct(mObject: List<TopSale>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].itemName, mObject[index].qty.toString() + " | " +
                            IndianLargeValueFormatter("₹").getFormattedValue(mObject[index].salesAmount.toFloat())
                            + " | " + mObject[index].involvementPercentage.toString() + "% Involvement", 1
                )
            )
        }

        return mList
    }


    //Top 5 Purchase by product
    private fun topProductPurchase() {
        // Unlike the payable, receivable, sales and fast-moving fetches, this one adds CompanyId
        // only when it is non-null. A null id sends a request without that key instead of
        // throwing.
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        mCompanyID?.let { map["CompanyId"] = it }
        RestClient.getRestService(this).TodayTopProductPurchase(map)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        val mObject = response.body()!!
                        var json = Gson()
                        val e = json.toJsonTree(mObject.model)
                        val array = e.getAsJsonArray()
                        val listType = object : TypeToken<ArrayList<TopPurchase>>() {}.type
                        purchselist = json.fromJson<ArrayList<TopPurchase>>(array, listType)
                        mChartList = ArrayList()
                        mChartList?.add(
                            ChartModel(
                                parsePurchaseByProduct(purchselist!!), 0, "TOP 5 PURCHASE BY PRODUCT",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TD_Top5Purchase.ordinal).message
                            )
                        )
                        setAdapter(mChartList!!)
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * Same subtitle layout as parseSalesByProduct, but with purchaseAmount as the rupee-formatted
     * middle part.
     */
    private fun parsePurchaseByProduct(mObject: List<TopPurchase>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].itemName, mObject[index].qty.toString() + " | " +
                            IndianLargeValueFormatter("₹").getFormattedValue(mObject[index].purchaseAmount.toFloat())
                            + " | " + mObject[index].involvementPercentage.toString() + "% Involvement", 1
                )
            )
        }
        return mList
    }


    //Get Top fast Moving
    private fun topFastMovingStock() {
        // Fills faststocktlist and shows it under "TOP 3 FAST MOVING". The company id is required
        // here through !!.
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this).TodayTopFastMovingStock(map)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        val mObject = response.body()!!
                        var json = Gson()
                        val e = json.toJsonTree(mObject.model)
                        val array = e.getAsJsonArray()
                        val listType = object : TypeToken<ArrayList<FastStockMovement>>() {}.type
                        faststocktlist = json.fromJson<ArrayList<FastStockMovement>>(array, listType)
                        mChartList = ArrayList()
                        mChartList?.add(
                            ChartModel(
                                parseFastMoving(faststocktlist!!), 0, "TOP 3 FAST MOVING",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TD_TopFastMoving.ordinal).message
                            )
                        )
                        setAdapter(mChartList!!)
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * The subtitle is parent and closingValue joined by " | ". closingValue uses its plain
     * toString, so unlike the sales and payable rows it has no currency formatting.
     */
    private fun parseFastMoving(mObject: List<FastStockMovement>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].name, mObject[index].parent + " | " +
                            mObject[index].closingValue.toString(), 1
                )
            )
        }
        return mList
    }

    //Top slow Moving
    private fun topSlowMovingStock() {
        // Like topProductPurchase, this omits CompanyId when it is null instead of throwing.
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        mCompanyID?.let { map["CompanyId"] = it }
        RestClient.getRestService(this).TodayTopSlowMovingStock(map)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        val mObject = response.body()!!
                        var json = Gson()
                        val e = json.toJsonTree(mObject.model)
                        val array = e.getAsJsonArray()
                        val listType = object : TypeToken<ArrayList<SlowStockMovement>>() {}.type
                        slowstocklist = json.fromJson<ArrayList<SlowStockMovement>>(array, listType)
                        mChartList = ArrayList()
                        mChartList?.add(
                            ChartModel(
                                parseSlowMoving(slowstocklist!!), 0, "TOP 3 SLOW MOVING",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TD_TopSlowMoving.ordinal).message
                            )
                        )
                        setAdapter(mChartList!!)
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()

                }
            })
    }

    /**
     * Same row layout as parseFastMoving: name as header, and parent followed by the raw
     * closingValue as subtitle.
     */
    private fun parseSlowMoving(mObject: List<SlowStockMovement>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].name, mObject[index].parent + " | " +
                            mObject[index].closingValue.toString(), 1
                )
            )
        }
        return mList
    }

    //Top Non Moving Stock
    private fun topNonMovingStock() {
        // Fills nonStocklist and titles the card "TOP 3 NON-MOVING". A null company id leaves
        // CompanyId out of the request.
        mProgressBarDialog.showProgressBar(this)
        var map = HashMap<String, Any>()
        mCompanyID?.let { map["CompanyId"] = it }
        RestClient.getRestService(this).TodayTopNonMovingStock(map)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>?) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        val mObject = response.body()!!
                        var json = Gson()
                        val e = json.toJsonTree(mObject.model)
                        val array = e.getAsJsonArray()
                        val listType = object : TypeToken<ArrayList<NonMovingStock>>() {}.type
                        nonStocklist = json.fromJson<ArrayList<NonMovingStock>>(array, listType)
                        mChartList = ArrayList()
                        mChartList?.add(
                            ChartModel(
                                parseNonMoving(nonStocklist!!), 0, "TOP 3 NON-MOVING",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ToolTipMessages(ToolTipMessageType.TD_TOPNONMOVING.ordinal).message
                            )
                        )
                        setAdapter(mChartList!!)
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * Same row layout as the fast- and slow-moving parsers.
     */
    private fun parseNonMoving(mObject: List<NonMovingStock>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()

        mObject.forEachIndexed { index, element ->
            mList.add(
                TableModel(
                    mObject[index].name, mObject[index].parent + " | " +
                            mObject[index].closingValue.toString(), 1
                )
            )
        }
        return mList
    }

    /**
     * Requests the spreadsheet for one card number. The progress dialog is shown before the !!
     * checks on company id and year, and either one throws NullPointerException when missing.
     */
    private fun getExcel(cardName: Int) {
        mProgressBarDialog.showProgressBar(this)
        var map = java.util.HashMap<String, Any>()
        // The Accept and Content-Type entries go into the same map as the request parameters. How
        // the map is sent is decided by DashboardExcelApi.
        map["Accept"] = "application/vnd.ms-excel"
        map["Content-Type"] = "application/json"
        map["CompanyId"] = mCompanyID!!
        map["dashboard"] = 1
        map["cardName"] = cardName
        map["Year"] = mCurrentyear!!


        RestClient.getRestService(this).DashboardExcelApi(map)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>?
                ) {
                    mProgressBarDialog.dismisProgressBar()

                    // Retrofit returns a null body for non-2xx responses, so only a successful
                    // response with content is passed to saveFile.
                    if (response!!.body() != null) {
                        saveFile(response.body()!!)
                    }
                }

                // A failure only hides the dialog, and no file is written.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }


    /**
     * Writes the body to the public Downloads folder as the title plus the current date plus
     * ".xlsx", then offers the file through a share chooser. Any exception is logged and a toast
     * is shown. It returns an empty string on every path.
     */
    fun saveFile(body: ResponseBody): String {
        val SD_CARD_ROOT = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOWNLOADS
        )?.path
        // No locale is passed, so the default locale is used. The pattern puts year, then day,
        // then month, separated by underscores.
        val dateFormat = SimpleDateFormat(
            "yyyy" + "_" + "dd" + "_" + "MM"
        )
        val date = Calendar.getInstance().time
        val todaysDate = dateFormat.format(date)
        val inputStream = body.byteStream()
        // The title and date are joined with no separator, and a null title becomes the text
        // "null". Two exports of the same card on the same day get the same name.
        val filename = title + "" + todaysDate + ".xlsx"
        val file = File(SD_CARD_ROOT, filename)
        try {

            // Opening the stream creates the file, or truncates it if it exists, so a same-day
            // export overwrites the earlier one.
            val outputStream = FileOutputStream(file)
            val intent = Intent(Intent.ACTION_SEND)
            // The authority is the package name plus ".provider". getUriForFile throws
            // IllegalArgumentException if the file is outside the provider's configured paths, and
            // the catch below handles that.
            val Iuri = FileProvider.getUriForFile(
                this, packageName.toString() + ".provider", file
            )
            // use closes the output stream even when a write throws.
            outputStream.use { output ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read = 0;
                // read returns -1 at the end of the stream. Only the bytes actually read in each
                // pass are written, so the last, partial chunk is not padded.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            }
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, Iuri)
            // Without this grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share using"))


        } catch (e: Exception) {
            // Every error in creating, writing or sharing the file ends here with a log entry and
            // a short toast.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The response stream is closed on every path, after either a successful share or a
            // caught exception.
            if (inputStream != null) {
                inputStream.close()
            }
        }
        return ""
    }

}
