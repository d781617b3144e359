/*
 * Shows the full list behind one sales-dashboard card, picked by the "title" intent extra, with
 * local search and an Excel export shared through a chooser. initView matches the title against
 * five fixed strings, sets the heading and starts one of five Retrofit calls. Each 200 response
 * turns the untyped BaseModel payload into a typed list, maps it to TableModel rows and wraps them
 * in one ListOnlyCell ChartModel. That model is stored in mChartList before setAdapter shows it.
 * The search listener filters mChartList into mtampChartList, so it depends on that load having
 * finished, while the export button maps the same title to a card code and hands the returned
 * bytes to saveFile.
 */
package app.sellador.`in`.dashboard.salesdashboard.fragments

import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.dashboard.salesdashboard.models.CustomerCont
import app.sellador.`in`.dashboard.salesdashboard.models.EmergingProduct
import app.sellador.`in`.dashboard.salesdashboard.models.NonPerformingProduct
import app.sellador.`in`.dashboard.salesdashboard.models.ProductBasedAmount
import app.sellador.`in`.dashboard.salesdashboard.models.ProductBasedQuantity
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.tooltips.ToolTipMessages
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.activity_sales_view_all.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the state shared by the loaders, the search listener and the export path. Every request
 * reads mCompanyID, and the export also reads mCurrentyear; both are set in initView before any
 * request starts.
 */
class SalesViewAllActivity : BaseActivity() {

    /**
     * Year sent only with export requests; it comes from the "year" extra, and getExcel
     * dereferences it with !!, so exporting needs that extra.
     */
    var mCurrentyear: String? = null
    var mCompanyID: Int? = null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Rows as last loaded from the server. It stays null until a 200 response arrives, and it is
     * both the source that search filters and the list an empty query restores.
     */
    var mChartList: ArrayList<ChartModel>? = null
    /**
     * Search results, rebuilt on every query change and cleared first so no earlier keystroke's
     * rows remain.
     */
    var mtampChartList = ArrayList<ChartModel>()
    var customerlist: ArrayList<CustomerCont>? = null
    var title: String? = null
    /**
     * Only one of these five lists is filled per screen, matching whichever loader initView
     * started; each keeps the decoded payload behind the displayed rows.
     */
    var productqtylist: ArrayList<ProductBasedQuantity>? = null
    var productmountlist: ArrayList<ProductBasedAmount>? = null
    var nonperforminglist: ArrayList<NonPerformingProduct>? = null
    var emergingproductlist: ArrayList<EmergingProduct>? = null

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_view_all)
        initView()
    }

    /**
     * Reads the intent extras, configures the list and search, then starts at most one loader. A
     * title matching none of the five strings leaves the list empty and the heading unchanged, and
     * the export button then does nothing.
     */
    private fun initView() {
        sv_search.setQueryHint("Search")
        title = intent.getStringExtra("title")
        iv_back.setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                finish()
            }
        })
        // The stored companyId must parse as an Int, since toInt runs first and throws
        // NumberFormatException on an empty or non-numeric value. That stored value then only
        // serves as the default for the intent's companyId extra.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = intent.getStringExtra("year")
        // The layout manager is set here because the adapter is attached later, inside a network
        // callback.
        rv.layoutManager = LinearLayoutManager(this)
        // Exact, case-sensitive match on the card title passed in. Each branch swaps the "TOP"
        // heading for an "ALL" one and starts the matching loader.
        if (title == "TOP 10 CONTRIBUTING CUSTOMERS") {
            tv_title.text = "ALL CONTRIBUTING CUSTOMERS"
            topContriButingCustomer()

        } else if (title == "TOP PRODUCT BASED ON SALES QUANTITY") {
            tv_title.text = "ALL PRODUCT BASED ON SALES QUANTITY"
            topProductSalesQty()
        } else if (title == "TOP PRODUCT BASED ON SALES AMOUNT") {
            tv_title.text = "ALL PRODUCT BASED ON SALES AMOUNT"
            topProductSalesAmount()
        } else if (title == "TOP 5 EMERGING PRODUCTS") {
            tv_title.text = "ALL EMERGING PRODUCTS"
            topEmergingProducts()
        } else if (title == "TOP 5 NON-PERFORMING PRODUCTS") {
            tv_title.text = "ALL NON-PERFORMING PRODUCTS"
            topPerformingProducts()
        }



        // Each title maps to a fixed card code sent to the export endpoint. The codes do not
        // follow the order of the branches above: emerging products send 14 and contributing
        // customers send 16.
        iv_excel.setOnClickListener(object : View.OnClickListener{
            override
            fun onClick(v: View?) {
                if(title=="TOP 10 CONTRIBUTING CUSTOMERS"){
                    getExcel(16)
                }else if(title=="TOP PRODUCT BASED ON SALES QUANTITY"){
                    getExcel(17)
                }else if(title=="TOP PRODUCT BASED ON SALES AMOUNT"){
                    getExcel(18)
                }
                else if(title=="TOP 5 EMERGING PRODUCTS"){
                    getExcel(14)
                }
                else if(title=="TOP 5 NON-PERFORMING PRODUCTS"){
                    getExcel(15)
                }
            }
        })

        sv_search.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override
            fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override
            // Runs on every keystroke. Matching is a case-insensitive substring test on each row's
            // header or subtitle, so typing "ab" keeps a row headed "Cable". Returning false
            // leaves the SearchView to its default handling.
            fun onQueryTextChange(newText: String?): Boolean {
                mtampChartList.clear()
                if (mChartList == null) return false
                if (newText != null && newText.isNotEmpty()) {
                    val searchedList = ArrayList<TableModel>()
                    // mChartList stays null until the first 200 response arrives, and typing before
                    // the data loads returns early above.
                    for (model in mChartList!!) {
                        // The cast holds because every ChartModel built in this class carries
                        // TableModel rows produced by one of the parse methods.
                        for (obj in model.chartValues as ArrayList<TableModel>) {
                            if (obj.header.toLowerCase().contains(newText.toLowerCase()) || obj.subtitle.toLowerCase().contains(newText.toLowerCase())) {
                                searchedList.add(obj)
                            }
                        }
                        // Matches from all cards collect in one shared searchedList. With the
                        // single card each loader stores, this yields one filtered card.
                        mtampChartList.add(ChartModel(searchedList, 0, "", CardDashboardType.ListOnlyCell.ordinal,""))
                    }
                    // When nothing matches, a single blank row is shown instead of an empty list,
                    // so the card still renders.
                    if (searchedList.isEmpty()) {
                        mtampChartList.clear()
                        searchedList.add(TableModel("", "",1))
                        mtampChartList.add(ChartModel(searchedList, 0, "", CardDashboardType.ListOnlyCell.ordinal,""))
                    }
                    setAdapter(mtampChartList)
                    mChartlistadapter.notifyDataSetChanged()
                } else {
                    // An empty or cleared query rebuilds the adapter from the unfiltered
                    // mChartList, which brings back the full list.
                    mtampChartList.clear()
                    setAdapter(mChartList!!)
                    mChartlistadapter.notifyDataSetChanged()
                }
                return false
            }
        })
    }


//Top 10 Contributing Customer
    private fun topContriButingCustomer(){
        // The progress dialog is shown before the call and dismissed first in both callbacks. It
        // therefore closes on success, on any HTTP status and on network failure.
        mProgressBarDialog.showProgressBar(this)
        val jsonObject = HashMap<String, Any>()
        jsonObject["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).SalesTopContriButingCustomer(jsonObject)
            .enqueue(object : Callback<BaseModel> {
                override
                fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    // Only status 200 is handled; any other status just closes the dialog and
                    // leaves the current list as it was.
                    when (response.code()) {
                        200 -> {
                            val model = response.body()!!
                            val gson = Gson()
                            var jsonElement: JsonElement
                            // model.model arrives untyped, so it is serialized back to a JSON tree
                            // and read again with a TypeToken to get real CustomerCont objects.
                            // asJsonArray throws IllegalStateException if the payload is not an
                            // array, and body()!! requires a body.
                            jsonElement = gson.toJsonTree(model.model)
                            val jsonArray: JsonArray = jsonElement.asJsonArray
                            val type = object : TypeToken<ArrayList<CustomerCont>>() {}.type
                            customerlist = gson.fromJson(jsonArray, type)
                            // A fresh list replaces any earlier one, so search always works on the
                            // latest response.
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parseCustomerData(customerlist!!),
                                    0,
                                    "TOP 10 CONTRIBUTING CUSTOMERS",
                                    CardDashboardType.ListOnlyCell.ordinal,
                                    ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_10_CONTRIBUTING_CUSTOMERS.ordinal).message
                                )
                            )
                            setAdapter(mChartList!!)



                        }

                    }
                }
                override
                fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }
    /**
     * Builds a new adapter on every call instead of updating the old one, which keeps
     * mChartlistadapter pointing at whatever list is on screen. Callers that follow with
     * notifyDataSetChanged therefore act on this new adapter. The row and view-all clicks do
     * nothing on this screen.
     */
    private fun setAdapter(ChartList: ArrayList<ChartModel>?) {
        val pieAdapterListener =
            object : IListFilterAction {
                override
                fun onClick(cardname: String) {
                }

                override
                fun onClickViewall(cardname: String) {
                }

                override
                fun onCallFilterAction(
                    filter: String,
                    isCustomer: Boolean,
                    position: Int,
                    filterposition: Int,
                    filterList: ArrayList<String>
                ) {
                    TODO("Not yet implemented")
                }
            }
        mChartlistadapter = DashboardChartAdapter(this, ChartList!!, pieAdapterListener)
        rv.adapter = mChartlistadapter

    }

    /**
     * Maps each customer to one row, with the name as header and "Total Sales: " plus the rupee
     * formatter's text as subtitle. The amount passes through Float, which keeps about seven
     * significant digits, so 123456789 becomes 123456792 before formatting. An empty input gives
     * an empty list.
     */
    private fun parseCustomerData(mObject: List<CustomerCont>): java.util.ArrayList<TableModel> {
        val tableList = java.util.ArrayList<TableModel>()
        for (x in mObject.indices) {
            tableList.add(
                TableModel(
                    mObject[x].customer,
                    "Total Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(
                        mObject[x].amount.toFloat()
                    ),1
                )
            )
        }
        return tableList
    }

    //Top product based on sales quantity
    private fun topProductSalesQty() {
        // Same request, decoding and single-card flow as the customer loader, but it decodes
        // ProductBasedQuantity and gives the card an empty title.
        mProgressBarDialog.showProgressBar(this)
        val jsonObject = HashMap<String, Any>()
        jsonObject["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).SalesTopProductSalesQty(jsonObject)
            .enqueue(object : Callback<BaseModel> {
                override
                fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val model = response.body()!!
                            val gson = Gson()
                            var jsonElement: JsonElement
                            jsonElement = gson.toJsonTree(model.model)
                            val jsonArray: JsonArray = jsonElement.asJsonArray
                            val type = object : TypeToken<ArrayList<ProductBasedQuantity>>() {}.type
                            productqtylist = gson.fromJson(jsonArray, type)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parseProductBaseSalesQuantity(productqtylist!!),
                                    0,
                                    "",
                                    CardDashboardType.ListOnlyCell.ordinal,
                                    ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_QUANTITY.ordinal).message
                                )
                            )
                            setAdapter(mChartList!!)
                        }

                    }
                }
                override
                fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }
    /**
     * One row per item, with the item name as header and "QTY: " followed by qty's own string
     * form, without the currency formatting used for amounts.
     */
    private fun parseProductBaseSalesQuantity(mObject: List<ProductBasedQuantity>): java.util.ArrayList<TableModel> {
        val tableList = java.util.ArrayList<TableModel>()
        for (x in mObject.indices) {
            tableList.add(
                TableModel(
                    mObject[x].itemName,
                    "QTY: " + mObject[x].qty,
                    1

                )
            )
        }
        return tableList
    }
    //product based on sales amount
    private fun topProductSalesAmount() {
        // Same flow again, decoding ProductBasedAmount; unlike the quantity card, this one keeps a
        // card title.
        mProgressBarDialog.showProgressBar(this)
        val jsonObject = HashMap<String, Any>()
        jsonObject["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).SalesTopProductSalesAmount(jsonObject)
            .enqueue(object : Callback<BaseModel> {
                override
                fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val model = response.body()!!
                            val gson = Gson()
                            var jsonElement: JsonElement
                            jsonElement = gson.toJsonTree(model.model)
                            val jsonArray: JsonArray = jsonElement.asJsonArray
                            val type = object : TypeToken<ArrayList<ProductBasedAmount>>() {}.type
                            productmountlist = gson.fromJson(jsonArray, type)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parseProductBaseSalesAmount(productmountlist!!),
                                    0,
                                    "TOP PRODUCT BASED ON SALES AMOUNT",
                                    CardDashboardType.ListOnlyCell.ordinal,
                                    ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_AMOUNT.ordinal).message
                                )
                            )
                            setAdapter(mChartList!!)
                        }

                    }
                }
                override
                fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * Same row layout as the customer rows but uses salesAmount, so the same Float rounding
     * applies before the rupee formatter runs.
     */
    private fun parseProductBaseSalesAmount(mObject: List<ProductBasedAmount>): java.util.ArrayList<TableModel> {
        val tableList = java.util.ArrayList<TableModel>()
        for (x in mObject.indices) {
            tableList.add(
                TableModel(
                    mObject[x].itemName,
                    "Total Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(
                        mObject[x].salesAmount.toFloat()
                    ),1
                )
            )
        }
        return tableList
    }
    //Top non-performing products
    private fun topPerformingProducts() {
        // Started for the "TOP 5 NON-PERFORMING PRODUCTS" title. It posts only the company id and
        // decodes NonPerformingProduct through the same tree-and-TypeToken step.
        mProgressBarDialog.showProgressBar(this)
        val jsonObject = HashMap<String, Any>()
        jsonObject["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).SalesTopPerformingProducts(jsonObject)
            .enqueue(object : Callback<BaseModel> {
                override
                fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val model = response.body()!!
                            val gson = Gson()
                            var jsonElement: JsonElement
                            jsonElement = gson.toJsonTree(model.model)
                            val jsonArray: JsonArray = jsonElement.asJsonArray
                            val type = object : TypeToken<ArrayList<NonPerformingProduct>>() {}.type
                            nonperforminglist = gson.fromJson(jsonArray, type)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    nonPerformingProduct(nonperforminglist!!),
                                    0,
                                    "",
                                    CardDashboardType.ListOnlyCell.ordinal,
                                    ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_AMOUNT.ordinal).message
                                )
                            )
                            setAdapter(mChartList!!)
                        }

                    }
                }
                override
                fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * Builds a two-line subtitle comparing current-year and previous-year quantities. toFloat
     * makes whole numbers print with a decimal, so a quantity of 12 shows as "12.0".
     */
    private fun nonPerformingProduct(mObject: List<NonPerformingProduct>): java.util.ArrayList<TableModel> {
        val tableList = java.util.ArrayList<TableModel>()
        for (x in mObject.indices) {
            tableList.add(
                TableModel(
                    mObject[x].name,
                    "Current Year QTY: ${mObject[x].cYQtyValue.toFloat()}" +
                        " \nPrevious Year QTY: ${mObject[x].pYQtyValue.toFloat()}",1
                )
            )
        }
        return tableList
    }

    //Top emerging products
    private fun topEmergingProducts() {
        // Started for the emerging-products title; it uses the same request, decoding and
        // single-card layout as the other loaders.
        mProgressBarDialog.showProgressBar(this)
        val jsonObject = HashMap<String, Any>()
        jsonObject["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).SalesTopEmergingProducts(jsonObject)
            .enqueue(object : Callback<BaseModel> {
                override
                fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val model = response.body()!!
                            val gson = Gson()
                            var jsonElement: JsonElement
                            jsonElement = gson.toJsonTree(model.model)
                            val jsonArray: JsonArray = jsonElement.asJsonArray
                            val type = object : TypeToken<ArrayList<EmergingProduct>>() {}.type
                            emergingproductlist = gson.fromJson(jsonArray, type)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    emeringProduct(emergingproductlist!!),
                                    0,
                                    "",
                                    CardDashboardType.ListOnlyCell.ordinal,
                                    ToolTipMessages(ToolTipMessageType.SALES_DB_TOP_PRODUCT_BASED_ON_SALES_AMOUNT.ordinal).message
                                )
                            )
                            setAdapter(mChartList!!)
                        }

                    }
                }
                override
                fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })

    }
    /**
     * Same two-line current/previous-year layout as nonPerformingProduct, fed from
     * EmergingProduct, with the same ".0" on whole quantities.
     */
    private fun emeringProduct(mObject: List<EmergingProduct>): ArrayList<TableModel> {
        val tableList = java.util.ArrayList<TableModel>()
        for (x in mObject.indices) {
            tableList.add(
                TableModel(
                    mObject[x].name,
                    "Current Year QTY: ${mObject[x].cYQtyValue.toFloat()}" +
                        " \nPrevious Year QTY: ${mObject[x].pYQtyValue.toFloat()}",1
                )
            )
        }
        return tableList
    }
    /**
     * The request map carries the card code chosen in the export listener, the company, the year
     * and a fixed dashboard value, along with Accept and Content-Type entries. mCompanyID and
     * mCurrentyear must both be set, or the !! throws before anything is sent.
     */
    private fun getExcel(cardName:Int) {
        mProgressBarDialog.showProgressBar(this@SalesViewAllActivity)
        val jsonObject = HashMap<String, Any>()
        jsonObject["Accept"] ="application/vnd.ms-excel"
        jsonObject["Content-Type"] = "application/json"
        jsonObject["CompanyId"] = mCompanyID!!
        jsonObject["dashboard"] = 4
        jsonObject["cardName"] = cardName
        jsonObject["Year"] = mCurrentyear!!
        RestClient.getRestService(this).DashboardExcelApi(jsonObject)
            .enqueue(object : Callback<ResponseBody> {
                override
                fun onResponse(
                    call: Call<ResponseBody?>,
                    response: Response<ResponseBody?>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Retrofit gives a null body for non-2xx responses; in that case nothing is
                    // saved and no message is shown. Only a present body reaches saveFile.
                    response.body()?.let { saveFile(it) }
                }
                override
                fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }
    /**
     * Streams the response into a file in the public Downloads directory and offers it through a
     * share chooser. An error at any step is logged and reported with a toast, and the input
     * stream is closed in finally either way.
     */
    fun saveFile(body: ResponseBody): String {
        var destinationFile = ""
        val calendar: Calendar = Calendar.getInstance()
        val currentTime: Date = calendar.getTime()
        // The stamp puts year, day, then month, joined by underscores. It is appended straight
        // after the title with no separator, so a second export of the same card on the same day
        // writes to the same file name.
        val time = SimpleDateFormat("yyyy_dd_MM").format(currentTime)
        var input: InputStream? = null
        try {
            input = body.byteStream()
            val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),title+time+".xlsx")
            val fos = FileOutputStream(file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            // The authority packageName + ".provider" must match a FileProvider declared in the
            // manifest whose paths cover Downloads. Otherwise getUriForFile throws
            // IllegalArgumentException and the catch shows the toast.
            val uri = FileProvider.getUriForFile(this, packageName+ ".provider", file)
            // use closes the output stream whether the copy ends normally or throws. The loop
            // copies 4 KB chunks until read returns -1 at the end of the stream.
            fos.use { output ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
            // The wildcard MIME type lets any sharing target appear, and the read grant lets the
            // chosen app open the content URI without storage access of its own.
            shareIntent.type = "*/*"

            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share using"))
            return destinationFile
        } catch (e: Exception) {
            // Any failure ends here, whether it comes from file creation, URI lookup, copying or
            // starting the chooser, and the caller then gets the empty string returned after
            // finally.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            input?.close()
        }
        return ""
    }
}
