/*
 * Shows the complete list behind one of four purchase or stock report cards, chosen by the exact
 * "title" extra that starts the activity. Each loader fetches its report for the company id,
 * decodes the response model with Gson into a typed list, converts each item to a TableModel row
 * and wraps the rows in a single ChartModel that setAdapter puts on the RecyclerView. The search
 * box filters the loaded rows by header or subtitle, while the excel button downloads the same
 * report as a spreadsheet, writes it to Downloads and opens a share chooser. mChartList holds the
 * last loaded rows, shared by the loaders, the search filter and setAdapter.
 */
package app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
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
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.reports.inventory.productdetail.StockDetailActivity
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.models.CustomerWise
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.CategoryData
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.models.ProductData
import app.sellador.`in`.reports.inventory.stockAnalysis.models.StockItem
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.tooltips.ToolTipMessages

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PurchaseByPeriodViewAllActivity:BaseActivity() {

    /**
     * Taken from the "year" extra and used only as the Year parameter of the spreadsheet download.
     */
    var mCurrentyear: String? = null
    /**
     * Resolved in initView and force-unwrapped by every request, so it must be set before any
     * loader or getExcel runs.
     */
    var mCompanyID: Int? =  null
    /**
     * Replaced with a new adapter on every setAdapter call, so it holds the adapter currently
     * shown.
     */
    lateinit var mChartlistadapter : DashboardChartAdapter
    /**
     * Stays null until a load succeeds; the search listener checks this and ignores queries until
     * then.
     */
    var mChartList : ArrayList<ChartModel>? = null
    /**
     * Reused buffer for filtered results, cleared at the start of every query change.
     */
    var mtampChartList : ArrayList<ChartModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView looks up views from this layout, so the content view must be set before it
        // runs.
        setContentView(R.layout.activity_purchase_by_period_view_all)

        initView()
    }

    private fun initView() {
        findViewById<SearchView>(R.id.sv_search).queryHint = "Search"
        title = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The stored preference is only the fallback; the intent's "companyId" extra wins when it
        // is present.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = intent.getStringExtra("year")
        findViewById<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(this)
        // Titles are matched exactly; a title outside these four starts no request, so the list
        // stays empty and search does nothing.
        if (title == "PURCHASE BY TOP 10 PRODUCTS"){
            findViewById<TextView>(R.id.tv_title)!!.text = "ALL PURCHASE BY PRODUCTS"
            PurchaseByProduct()
        }
        else if (title == "PURCHASE BY TOP 10 PRODUCT CATEGORY"){
            findViewById<TextView>(R.id.tv_title)!!.text = "ALL PURCHASE BY PRODUCTS CATEGORY"
            PurchaseByProductCategory()
        }
        else if (title == "TOP 10 PRODUCT DETAILS"){
            findViewById<TextView>(R.id.tv_title)!!.text = "ALL PRODUCT LIST"
            Stockproduct()
        }
        else if (title == "TOP 10 VENDOR PURCHASE CONTRIBUTION"){
            findViewById<TextView>(R.id.tv_title)!!.text = "ALL VENDOR PURCHASE CONTRIBUTION"
            purchasevendorcontribution()
        }

        // Each title maps to its own fixed (cardName, dashboard) pair for the download request;
        // any other title makes the button do nothing.
        findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            when (title) {
                "PURCHASE BY TOP 10 PRODUCTS" ->
                    getExcel(5, 10)
                "PURCHASE BY TOP 10 PRODUCT CATEGORY" ->
                    getExcel(4, 10)
                "TOP 10 PRODUCT DETAILS" ->
                    getExcel(4, 11)
                "TOP 10 VENDOR PURCHASE CONTRIBUTION" ->
                    getExcel(6, 12)
            }
        }

        findViewById<SearchView>(R.id.sv_search)!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false keeps the SearchView's default submit handling; filtering
                // already happens on every text change.
                return false
            }

            // Filters rows by header or subtitle; an empty query restores the full list
            override fun onQueryTextChange(newText: String?): Boolean {
                // Nothing is loaded yet, so there is nothing to filter.
                if (mChartList == null) return false
                mtampChartList.clear()
                if (newText!=null && newText.isNotEmpty()) {
                    // One row list collects matches from every card; each card added below wraps
                    // this same list.
                    val mt = ArrayList<TableModel>()
                    for (i in mChartList!!) {
                        // The cast relies on every loader filling chartValues with an ArrayList of
                        // TableModel rows.
                        for (j in i.chartValues as ArrayList<TableModel>) {
                            // Matching is a case-insensitive substring test, so the query "ice"
                            // matches the header "Basmati Rice".
                            if (j.header.toLowerCase().contains(newText.toLowerCase()) ||
                                j.subtitle.toLowerCase().contains(newText.toLowerCase())
                            ) {
                                mt.add(j)
                            }
                        }
                        // The filtered card gets an empty title and tooltip, unlike the loaded
                        // card it replaces.
                        mtampChartList.add(
                            ChartModel(
                                mt,
                                0,
                                "",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ""
                            )
                        )
                    }
                    // With no match, the list shows one row with empty header and subtitle instead
                    // of an empty list.
                    if (mt.isEmpty()) {
                        mtampChartList.clear()
                        mt.add(
                            TableModel(
                                "",
                                "",
                                1
                            )
                        )
                        mtampChartList.add(
                            ChartModel(
                                mt,
                                0,
                                "",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ""
                            )
                        )
                    }
                    // setAdapter builds a fresh adapter over the filtered list and attaches it to
                    // the RecyclerView.
                    setAdapter(mtampChartList)
                    mChartlistadapter.notifyDataSetChanged()
                } else {
                    // An empty or cleared query shows the last loaded list again.
                    mtampChartList.clear()
                    setAdapter(mChartList!!)
                    mChartlistadapter.notifyDataSetChanged()
                }
                return false
            }
        })
    }

    private fun PurchaseByProduct(){
        // The dialog is shown before the request, and both callbacks dismiss it.
        mProgressBarDialog.showProgressBar(this)
        val mApiParams = HashMap<String, Any>()
        mApiParams["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).PurchaseByProduct(mApiParams)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    // The dialog is dismissed before the status check, so it closes for every
                    // status code. Only 200 builds the list; any other code leaves the current list
                    // unchanged and says that the data could not be loaded.
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val baseModel = response.body()
                            val gson = Gson()
                            // The model is turned back into a JSON tree so Gson can decode it as a
                            // typed list; asJsonArray throws if the model is not a JSON array.
                            val json = gson.toJsonTree(baseModel!!.model)
                            val jarray = json.asJsonArray
                            val listType = object : TypeToken<ArrayList<ProductData>>() {}.type
                            productlist = gson.fromJson(jarray, listType)
                            // A new list replaces the previous one, so search always works on the
                            // latest load.
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parsePurchaseByTop10Products(productlist!!),
                                    0,
                                    "PURCHASE BY TOP 10 PRODUCTS", CardDashboardType.ListOnlyCell.ordinal,
                                    ToolTipMessages(ToolTipMessageType.TD_Top5AP.ordinal).message
                                )
                            )
                            setAdapter(mChartList!!)
                        }
                        else -> Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                    }
                }

                // Network or conversion errors end here: the dialog closes, a toast is shown and
                // the current list stays as it was.
                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Each holds the last decoded response of its loader and is overwritten on every successful
     * load.
     */
    var productlist: ArrayList<ProductData>? = null
    var productcategorylist: ArrayList<CategoryData>? = null
    var stocklist: ArrayList<StockItem>? = null
    var purchasevendorlist: ArrayList<CustomerWise>? = null


    /**
     * Turns each product into a row of its name and its amount formatted with a rupee prefix; an
     * empty input gives a card with no rows.
     */
    private fun parsePurchaseByTop10Products(mObject: List<ProductData>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()
        for (i in mObject.indices) {
            mList.add(TableModel(mObject[i].itemName, IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].amount.toFloat()), 1))
        }
        return mList
    }

    private fun setAdapter(mChartList: ArrayList<ChartModel>) {
        // Every listener callback is left empty, so filter, card tap and view-all actions do
        // nothing here.
        mChartlistadapter = DashboardChartAdapter(
            this,
            mChartList,
            object : IListFilterAction {
                override fun onCallFilterAction(
                    filter: String,
                    isCustomer: Boolean,
                    position: Int,
                    filterposition: Int,
                    filterList: ArrayList<String>
                ) {
                }

                override fun onClick(cardname: String) {

                }

                override fun onClickViewall(cardname: String) {

                }
            }
        )
        // The stock list's rows carry the item id: a tap opens that item's stock details.
        if (title == "TOP 10 PRODUCT DETAILS") mChartlistadapter.mIItemCLick = object : IItemCLick {
            override fun onClick(value: String, id: Int) {
                // The detail screen gets the tapped row's value and id together with this screen's
                // company id.
                startActivity(Intent(this@PurchaseByPeriodViewAllActivity, StockDetailActivity::class.java).putExtra("value", value).putExtra("id", id).putExtra("companyId", mCompanyID))
            }
        }
        // Setting a new adapter replaces whatever the RecyclerView showed before.
        findViewById<RecyclerView>(R.id.rv)!!.adapter = mChartlistadapter
    }

    /**
     * Same flow as PurchaseByProduct, but decodes category data and builds a card with an empty
     * title.
     */
    private fun PurchaseByProductCategory(){
        mProgressBarDialog.showProgressBar(this)
        val mApiParams = HashMap<String, Any>()
        mApiParams["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).PurchaseByProductCategory(mApiParams)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val baseModel = response.body()
                            val gson = Gson()
                            val json = gson.toJsonTree(baseModel!!.model)
                            val jarray = json.asJsonArray
                            val listType = object : TypeToken<ArrayList<CategoryData>>() {}.type
                            productcategorylist = gson.fromJson(jarray, listType)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parsePurchaseByCategoryProducts(productcategorylist!!),
                                    0,
                                    "", CardDashboardType.ListOnlyCell.ordinal, ToolTipMessages(
                                        ToolTipMessageType.TD_Top5AP.ordinal).message
                                )
                            )

                            setAdapter(mChartList!!)
                        }
                        else -> Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Each category becomes a row of its name and its amount formatted with a rupee prefix.
     */
    private fun parsePurchaseByCategoryProducts(mObject: List<CategoryData>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()
        for (i in mObject.indices) {
            mList.add(TableModel(mObject[i].category, IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].amount.toFloat()), 1))
        }
        return mList
    }

    /**
     * Same flow as PurchaseByProduct for stock items; its card is titled "TOP 10 PRODUCT DETAILS",
     * the same title setAdapter checks to enable row taps.
     */
    private fun Stockproduct(){
        mProgressBarDialog.showProgressBar(this)
        val mApiParams = HashMap<String, Any>()
        mApiParams["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).StockProduct(mApiParams)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val baseModel = response.body()
                            val gson = Gson()
                            val json = gson.toJsonTree(baseModel!!.model)
                            val jarray = json.asJsonArray
                            val listType = object : TypeToken<ArrayList<StockItem>>() {}.type
                            stocklist = gson.fromJson(jarray, listType)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parseStockItem(stocklist!!),
                                    0,
                                    "TOP 10 PRODUCT DETAILS",
                                    CardDashboardType.ListOnlyCell.ordinal, ToolTipMessages(
                                        ToolTipMessageType.TD_Top5AP.ordinal).message
                                )
                            )

                            setAdapter(mChartList!!)
                        }
                        else -> Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            })
    }


    /**
     * The subtitle joins quantity and value with "|", so stock 12 gives "Stock Quantity: 12|Stock
     * Value: " followed by the formatted amount; this constructor also passes the item's ID into
     * the row.
     */
    private fun parseStockItem(mObject: List<StockItem>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()
        for (i in mObject.indices) {
            mList.add(TableModel(mObject[i].NAME,"Stock Quantity: "+mObject[i].stock+
                "|Stock Value: "+IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].amount.toFloat()),mObject[i].ID, 0, 1))
        }
        return mList
    }

    /**
     * Same flow as PurchaseByProduct for vendor data, with an empty card title.
     */
    private fun purchasevendorcontribution(){
        mProgressBarDialog.showProgressBar(this)
        val mApiParams = HashMap<String, Any>()
        mApiParams["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).PurchasePeriodVendorContribution(mApiParams)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                    mProgressBarDialog.dismisProgressBar()
                    when (response.code()) {
                        200 -> {
                            val baseModel = response.body()
                            val gson = Gson()
                            val json = gson.toJsonTree(baseModel!!.model)
                            val jarray = json.asJsonArray
                            val listType = object : TypeToken<ArrayList<CustomerWise>>() {}.type
                            purchasevendorlist = gson.fromJson(jarray, listType)
                            mChartList = ArrayList()
                            mChartList!!.add(
                                ChartModel(
                                    parseCustomerWise(purchasevendorlist!!),
                                    0,
                                    "", CardDashboardType.ListOnlyCell.ordinal, ToolTipMessages(
                                        ToolTipMessageType.TD_Top5AP.ordinal).message
                                )
                            )

                            setAdapter(mChartList!!)
                        }
                        else -> Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(this@PurchaseByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * Each vendor becomes a row of its customer name and its purchase value, labelled "Sales: "
     * and formatted with a rupee prefix.
     */
    private fun parseCustomerWise(mObject: List<CustomerWise>): ArrayList<TableModel> {
        val mList = ArrayList<TableModel>()
        for (i in mObject.indices) {
            mList.add(TableModel(mObject[i].customer,"Sales: "+ IndianLargeValueFormatter("₹").getFormattedValue(mObject[i].purchase.toFloat()), 1))

        }
        return mList
    }

    /**
     * Requires the "year" extra, because mCurrentyear is force-unwrapped when the parameters are
     * built.
     */
    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog.showProgressBar(this)
        val mApiParams = HashMap<String, Any>()
        // These content-type entries go into the same parameter map as the report keys.
        mApiParams["Accept"] = "application/vnd.ms-excel"
        mApiParams["Content-Type"] = "application/json"
        mApiParams["CompanyId"] = mCompanyID!!
        mApiParams["dashboard"] = dashboard
        mApiParams["cardName"] = cardName
        mApiParams["Year"] = mCurrentyear!!

        RestClient.getRestService(this)
            .DashboardExcelApi(mApiParams)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // A response without a body, such as an error status, only closes the dialog,
                    // with no message.
                    mProgressBarDialog.dismisProgressBar()
                    response.body()?.let {
                        saveFile(it)
                    }
                }

                // A failed download only closes the dialog, with no message.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    // Writes the downloaded sheet to Downloads and offers it through a share chooser
    fun saveFile(body: ResponseBody): String {
        // The date pattern is year, then day, then month, each joined by an underscore.
        val calendar = Calendar.getInstance()
        val time = calendar.time
        val dateFormat = SimpleDateFormat("yyyy_dd_MM")
        val formattedDate = dateFormat.format(time)
        var input: InputStream? = null
        try {
            input = body.byteStream()
            val mDirectory =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The file name is the screen title followed by the date, so exporting the same report
            // again on the same day overwrites the earlier file.
            val fos = FileOutputStream(File(mDirectory, "$title$formattedDate.xlsx"))
            val shareIntent = Intent(Intent.ACTION_SEND)

            // The content URI uses the "<packageName>.provider" authority; if that provider does
            // not cover this path the call throws and the catch block shows the error toast.
            val uri: Uri = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                File(mDirectory, "$title$formattedDate.xlsx")
            )
            // Copies the body in 4 KB chunks until read returns -1 at the end of the stream; use
            // closes the output stream even if a write fails.
            fos.use { output ->
                val buffer = ByteArray(4 * 1024)
                var read: Int
                read = input!!.read(buffer)
                while (read != -1) {
                    output.write(buffer, 0, read)
                    read = input.read(buffer)
                }
                output.flush()
            }
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
            // The read grant lets the app chosen in the chooser open the file through the content
            // URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share using"))
        } catch (e: Exception) {
            // Any failure while creating, writing or sharing the file is logged and reported with
            // a toast instead of being thrown.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The body stream is closed whether or not the copy succeeded.
            if (input != null) {
                input.close()
            }
        }
        // Every path returns an empty string, so the result carries no file path.
        return ""
    }
}
