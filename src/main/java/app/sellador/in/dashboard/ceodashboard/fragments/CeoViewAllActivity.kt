/*
 * Shows the full list behind one CEO dashboard card (customers, suppliers or stock), chosen by the
 * "title" extra, and lets the user search it and export it as an Excel file. initView reads the
 * company id, year and title, then fetches the matching list over Retrofit. Each successful fetch
 * turns the parsed models into TableModel rows, wraps them in a single ChartModel and stores it in
 * mChartList. setAdapter builds a new DashboardChartAdapter on every call, so switching between
 * search results and the full list works by replacing the adapter.
 */
package app.sellador.`in`.dashboard.ceodashboard.fragments

import android.content.Intent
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
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.dashboard.ceodashboard.models.StockSummary
import app.sellador.`in`.dashboard.ceodashboard.models.TopCustomer
import app.sellador.`in`.dashboard.ceodashboard.models.TopSupplier
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.utils.Logger
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CeoViewAllActivity : BaseActivity()  {
    /**
     * Year sent with the Excel request; it comes only from the "year" extra, and getExcel requires
     * it to be non-null.
     */
    var mCurrentyear:String? =null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Typed results of the last successful fetch of each kind; only the parse step that follows
     * the fetch reads them.
     */
    var customerlist: ArrayList<TopCustomer>? = null
    var supplierlist: ArrayList<TopSupplier>? = null
    var stocklist: ArrayList<StockSummary>? = null
    /**
     * Card title from the launching intent; it picks which list is loaded, which Excel card id is
     * sent, and the start of the exported file name.
     */
    var title:String?=null;
    var mCompanyID: Int? = null
    /**
     * Unfiltered data of the last successful fetch; it stays null until then, and search does
     * nothing while it is null.
     */
    var mChartList: ArrayList<ChartModel>? = null
    /**
     * Reused buffer for search results, cleared at the start of every query change.
     */
    var mtampChartList: ArrayList<ChartModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ceo_view_all)
        initView()
    }

    private fun initView() {
        val search =findViewById<SearchView>(R.id.sv_search)
        search.queryHint = "Search"
        title=intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The stored id is a string parsed to Int, so a non-numeric value, including an empty one,
        // makes toInt throw; the intent extra then wins if present, with the stored id as its
        // default.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear=intent.getStringExtra("year")
        findViewById<RecyclerView>(R.id.rv).layoutManager=LinearLayoutManager(this)
        // Titles are matched exactly; any other title loads nothing and leaves the title text as
        // laid out.
        if(title=="TOP CUSTOMERS"){
            findViewById<TextView>(R.id.tv_title).text="ALL CUSTOMERS"
            topCustomer()
        }
        else if(title=="TOP SUPPLIERS"){
            findViewById<TextView>(R.id.tv_title).text="ALL SUPPLIERS"
            supplies()

        }
        else if(title=="STOCK SUMMARY"){
            findViewById<TextView>(R.id.tv_title).text="ALL STOCK SUMMARY"
            topStock()

        }
        // Excel card ids of the CEO dashboard lists
        findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            if(title=="TOP CUSTOMERS"){
                getExcel(17)
            }
            else if(title=="TOP SUPPLIERS"){
                getExcel(18)
            }
            else if(title=="STOCK SUMMARY"){
                getExcel(19)
            }

        }
        val searchView = findViewById<SearchView>(R.id.sv_search)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                mtampChartList.clear()
                if (mChartList == null) return false
                // A row matches when its header or subtitle contains the query, ignoring case in
                // the default locale; for the query "ab", a header "Abc Traders" matches. Matches
                // from every source chart go into one list, and a ChartModel wrapping that list is
                // added once per source chart.
                if (!newText.isNullOrEmpty()) {

                    var mtampChart: ArrayList<TableModel> = ArrayList()
                    for (i in mChartList!!) {
                        for (j in i.chartValues as ArrayList<TableModel>) {
                            if (j.header!!.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault())) || j.subtitle!!.lowercase(Locale.getDefault()).contains(newText.lowercase(Locale.getDefault()))) {
                                mtampChart.add(j)
                            }
                        }
                        mtampChartList.add(ChartModel(mtampChart,0,"",CardDashboardType.ListOnlyCell.ordinal,""))
                    }
                    // When nothing matches, the results are replaced by a single row with empty
                    // header and subtitle, so the list shows one blank cell instead of nothing.
                    if (mtampChart.isEmpty()){
                        mtampChartList.clear()
                        var list: ArrayList<TableModel> = mtampChart
                        list.add(TableModel("","",1))
                        mtampChartList.add(ChartModel(list,0,"",CardDashboardType.ListOnlyCell.ordinal,""))
                    }
                    setAdapter(mtampChartList)
                    mChartlistadapter.notifyDataSetChanged()
                }
                else{
                    // An empty query restores the full list by attaching a fresh adapter over
                    // mChartList.
                    mtampChartList.clear()
                    setAdapter(mChartList!!)
                    mChartlistadapter.notifyDataSetChanged()
                }
                // Returning false on both callbacks leaves the SearchView's default handling in
                // place.
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }
        })
    }

    private fun topCustomer(){
        mProgressBarDialog.showProgressBar(this)
        var map: HashMap<String, Any> = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        // The request carries only the company id, so the year extra does not affect this list.
        RestClient.getRestService(this).CeoTopCustomers(map).enqueue(object :
            Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                mProgressBarDialog.dismisProgressBar()
                // Only a 200 whose body has isError false updates the list; any other status, an
                // error flag or a network failure leaves the screen unchanged apart from
                // dismissing the progress dialog. A 200 with no body makes the !! throw.
                if (response.code() == 200) {
                    var result = response.body()!!
                    if (!result.isError) {
                        var gsonBuilder = GsonBuilder().create()
                        // model arrives as an untyped object, so it is serialised back to a JSON
                        // tree and re-read as a typed list; asJsonArray throws if model is not a
                        // JSON array.
                        val jsonTree = gsonBuilder.toJsonTree(result.model)
                        val listType = object : TypeToken<ArrayList<TopCustomer>>() {}.type
                        customerlist = gsonBuilder.fromJson<ArrayList<TopCustomer>>(
                            jsonTree.asJsonArray,
                            listType
                        )
                        // mChartList is replaced rather than appended to, so a later fetch
                        // discards earlier rows.
                        mChartList= arrayListOf()
                        var mValueList = parseTopCustomer(customerlist!!)
                        mChartList!!.add(ChartModel(mValueList,
                            0,"",CardDashboardType.ListOnlyCell.ordinal,""))
                        setAdapter(mChartList!!)

                    }
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    private fun setAdapter(chartList: ArrayList<ChartModel>) {
        // A new adapter is created and attached on every call, so callers that notify afterwards
        // notify this fresh adapter. The onClick and onClickViewall callbacks do nothing on this
        // screen.
        mChartlistadapter= DashboardChartAdapter(this,chartList,object:
            IListFilterAction {
            override fun onCallFilterAction(filter: String, isCustomer: Boolean, position: Int, filterposition: Int, filterList: ArrayList<String>) {
                TODO("Not yet implemented")
            }

            override fun onClick(cardname: String) {
            }

            override fun onClickViewall(cardname: String) {
            }
        })
        findViewById<RecyclerView>(R.id.rv).adapter=mChartlistadapter
    }

    /**
     * Builds one row per customer: the customer name as header and "Sales: " plus the amount
     * formatted by IndianLargeValueFormatter with the rupee sign as subtitle. An empty list gives
     * the empty range 0..-1, so no rows.
     */
    private fun parseTopCustomer(supplier: List<TopCustomer>): ArrayList<TableModel> {
        var mValueList: ArrayList<TableModel> = arrayListOf()
        for (i in 0..supplier.count() - 1) {
            mValueList.add(
                TableModel(
                    supplier.get(i).customerName,
                    "Sales: ${
                        IndianLargeValueFormatter("₹").getFormattedValue(
                            supplier.get(i)
                                .salesAmount.toFloat()
                        )
                    }",
                    1
                )
            )
        }
        return mValueList
    }
    private fun topSuppliers(){
        mProgressBarDialog.showProgressBar(this)
        var map: HashMap<String, Any> = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        RestClient.getRestService().CeoTopSuppliers(map).enqueue(object :
            Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                mProgressBarDialog.dismisProgressBar()
                if (response.code() == 200) {
                    var result = response.body()!!
                    if (!result.isError) {
                        var gsonBuilder = GsonBuilder().create()
                        val jsonTree: JsonElement = gsonBuilder.toJsonTree(result.model)
                        val listType = object : TypeToken<ArrayList<TopSupplier>>() {}.type
                        supplierlist = gsonBuilder.fromJson<ArrayList<TopSupplier>>(
                            jsonTree.asJsonArray,
                            listType
                        )
                        mChartList= arrayListOf()
                        var mValueList = parseSupplier(supplierlist!!)
                        mChartList!!.add(ChartModel
                            (mValueList,
                            0,"",CardDashboardType.ListOnlyCell.ordinal,""))
                       setAdapter(mChartList!!)

                    }
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Loads the full supplier list when the title is TOP SUPPLIERS, following the same parse and
     * display path as topCustomer.
     */
    private fun supplies(){
        var map: HashMap<String, Any> = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).CeoTopSuppliers(map).enqueue(object :
            Callback<BaseModel> {
            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                mProgressBarDialog.dismisProgressBar()
                if (response.code() == 200) {
                    var result = response.body()!!
                    if (!result.isError) {
                        var gsonBuilder = GsonBuilder().create()
                        val jsonTree: JsonElement = gsonBuilder.toJsonTree(result.model)
                        val listType = object : TypeToken<ArrayList<TopSupplier>>() {}.type
                        supplierlist = gsonBuilder.fromJson<ArrayList<TopSupplier>>(
                            jsonTree.asJsonArray,
                            listType
                        )
                        // As with customers, the previous rows are discarded and a single
                        // ListOnlyCell chart holds the new ones.
                        mChartList= arrayListOf()
                        var mValueList = parseSupplier(supplierlist!!)
                        mChartList!!.add(ChartModel
                            (mValueList,
                            0,"",CardDashboardType.ListOnlyCell.ordinal,""))
                        setAdapter(mChartList!!)

                    }
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }
    /**
     * Same row shape as parseTopCustomer, using "Purchase: " and purchaseAmount; the header is
     * read from each supplier's customerName field.
     */
    private fun parseSupplier(supplier: List<TopSupplier>): ArrayList<TableModel> {
        var mValueList: ArrayList<TableModel> = arrayListOf()
        for (i in 0..supplier.count() - 1) {
            mValueList.add(
                TableModel(
                    supplier.get(i).customerName,
                    "Purchase: ${
                        IndianLargeValueFormatter("₹").getFormattedValue(
                            supplier.get(i)
                                .purchaseAmount.toFloat()
                        )
                    }",
                    1
                )
            )
        }
        return mValueList
    }
    /**
     * Loads the stock summary for the STOCK SUMMARY title, with the same status checks and JSON
     * re-read as the other fetches.
     */
    private fun topStock(){
        mProgressBarDialog.showProgressBar(this)
        var map: HashMap<String, Any> = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).CeoTopStock(map).enqueue(object :
            Callback<BaseModel> {


            override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {
                mProgressBarDialog.dismisProgressBar()
                if (response.code() == 200) {
                    var result = response.body()!!
                    if (!result.isError) {
                        var gsonBuilder = GsonBuilder().create()
                        val jsonTree: JsonElement = gsonBuilder.toJsonTree(result.model)
                        val listType = object : TypeToken<ArrayList<StockSummary>>() {}.type
                        stocklist = gsonBuilder.fromJson<ArrayList<StockSummary>>(
                            jsonTree.asJsonArray,
                            listType
                        )
                        mChartList= arrayListOf()
                        var mValueList = parseStocksummary(stocklist!!)
                        mChartList!!.add(ChartModel
                            (mValueList,
                            0,"",CardDashboardType.ListOnlyCell.ordinal,""))
                        setAdapter(mChartList!!)
                    }
                }
            }

            override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }
    /**
     * The subtitle joins quantity and unit with the formatted stock value; quantity 12 and unit
     * "Kg" give "Quantity: 12 Kg   |   Amount: " followed by the formatted amount.
     */
    private fun parseStocksummary(supplier: List<StockSummary>): ArrayList<TableModel> {
        var mValueList: ArrayList<TableModel> = arrayListOf()
        for (i in 0..supplier.count() - 1) {
            // Logs each raw stock value before formatting, which helps when the converted amount
            // looks off.
            Logger.logV("StockValue: ${supplier.get(i)
                .availableStockValue}")
            mValueList.add(
                TableModel(supplier.get(i).name,"Quantity: ${supplier.get(i)
                    .orderReceivedQuantity} ${supplier.get(i)
                    .unitsofMeasurement}   |   Amount: ${
                    IndianLargeValueFormatter("₹").getFormattedValue(
                        supplier.get(i)
                            .availableStockValue.toString().toFloat()
                    )
                }",1)
                )
        }
        return mValueList
    }

    /**
     * Sends the card id together with the company id, the year and dashboard 2 in one map,
     * including Accept and Content-Type entries; where these land on the request is decided by
     * DashboardExcelApi. mCurrentyear!! throws if no year extra was given.
     */
    private fun getExcel(cardName: Int) {
        mProgressBarDialog.showProgressBar(this)
        val map: HashMap<String, Any> = HashMap()
        map["Accept"] = "application/vnd.ms-excel"
        map["Content-Type"] = "application/json"
        map["CompanyId"] = mCompanyID!!
        map["dashboard"] = 2
        map["cardName"] = cardName
        map["Year"] = mCurrentyear!!
        RestClient.getRestService(this).DashboardExcelApi(map)
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    val responseBody = response.body()
                    // Retrofit gives a null body for non-success statuses, so then nothing is
                    // saved and no message is shown.
                    if (responseBody != null) {
                        saveFile(responseBody)
                    }

                }

            })
    }

    /**
     * Writes the body to the public Downloads folder and offers it through a share chooser. The
     * name is the title, then a stamp of year, day and month joined by underscores, then ".xlsx",
     * so a second export of the same card on the same day reuses the same name. Returns an empty
     * string on success and on failure alike.
     */
    fun saveFile(body: ResponseBody) : String {
        val calendar: Calendar = Calendar.getInstance()
        val date = calendar.time
        val dateTime = SimpleDateFormat("yyyy_dd_MM").format(date)
        var input: InputStream? = null
        try {
            input = body.byteStream()

            val path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val fileName = title+dateTime+ ".xlsx"
            val file = File(path, fileName)
            val fileOutput = FileOutputStream(file)

            val shareExel = Intent(Intent.ACTION_SEND)
            // getUriForFile throws IllegalArgumentException when no path configured for this
            // authority covers the Downloads file; that falls to the catch below and shows the
            // toast.
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                file
            )

            // use closes the output stream even if copying throws; bytes are copied in 4 KB chunks
            // until read returns -1.
            fileOutput.use { output ->

                val buffer = ByteArray(4 * 1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()

            }

            // The wildcard type lets any app accept the file, and the read flag lets the receiving
            // app open the content URI.
            shareExel.type = "*/*"
            shareExel.putExtra(Intent.EXTRA_STREAM, uri)
            shareExel.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareExel,"Share using"))
            return ""
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
            return ""
        } finally {
            // The response stream is closed whether or not the copy succeeded.
            input?.close()
        }
    }


}
