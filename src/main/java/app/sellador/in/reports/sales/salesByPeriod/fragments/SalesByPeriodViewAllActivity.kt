/*
 * Shows the full list behind one of three top-10 sales cards and lets the user filter it or export
 * it as a spreadsheet. The title passed in the launching intent picks the case: it sets the
 * heading, the loader called once at start-up, and the card and dashboard numbers sent for export.
 * Each loader posts the company id and turns the returned model into typed rows with Gson. It
 * wraps those rows in a single list-only ChartModel, keeps it in mChartList and hands it to
 * setAdapter. The search listener reads mChartList and builds filtered copies in mtampChartList.
 * Export fetches the file body, writes it to the public Downloads folder and offers it through a
 * share chooser.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.fragments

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
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.enums.ToolTipMessageType
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.reports.sales.salesByPeriod.models.CustomerWise
import app.sellador.`in`.reports.sales.salesByProduct.models.CategoryData
import app.sellador.`in`.reports.sales.salesByProduct.models.ProductData
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.tooltips.ToolTipMessages
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesByPeriodViewAllActivity : BaseActivity() {
    /**
     * Company id sent with every request here. initView reads it from shared preferences, then
     * lets an int extra in the intent override it.
     */
    var mCompanyID: Int? = null
    /**
     * Year string from the intent extra. Only the export request uses it, and getExcel needs it to
     * be non-null.
     */
    var mCurrentyear: String? = null

    /**
     * Raw rows from the last successful product load. It stays null unless the product title was
     * passed.
     */
    var productlist: ArrayList<ProductData>? = null

    /**
     * Replaced by setAdapter on every load and on every search change. It is uninitialised until
     * the first setAdapter call.
     */
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Unfiltered data from the last successful load: one ChartModel whose chartValues are the
     * rows. It is null until a load succeeds, and the search listener checks for that first.
     */
    var mChartList: ArrayList<ChartModel>? = null
    /**
     * Scratch list for search results. It is cleared at the start of each query change and shown
     * in place of mChartList while the query is non-empty.
     */
    var mtampChartList: ArrayList<ChartModel> = ArrayList()
    /**
     * Raw rows from the customer and category loads. Only the one that matches the title is ever
     * filled.
     */
    var contributelist: ArrayList<CustomerWise>? = null
    var categorylist: ArrayList<CategoryData>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sales_by_period_view_all)
        initView()
    }

    private fun initView() {
        val searchView = findViewById<SearchView>(R.id.sv_search)
        searchView.queryHint = "Search"
        // The activity's own title is set from the intent extra. Both the string comparisons below
        // and the export file name read it.
        title = getIntent().getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        // The preference value is parsed first and then used as the default for the int extra, so
        // an intent value wins when one is present.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = getIntent().getStringExtra("year")
        findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(this)


        // An exact title match picks the list to load. A title that matches none of the three
        // leaves the heading unchanged, loads nothing and keeps mChartList null.
        if (title == "TOP 10 CUSTOMER SALES CONTRIBUTION") {
            findViewById<TextView>(R.id.tv_title).setText("ALL CONTRIBUTION CUSTOMERS")
            salesPeriodContribution()
        } else if (title == "SALES BY TOP 10 PRODUCTS") {
            findViewById<TextView>(R.id.tv_title).setText("ALL SALES BY PRODUCTS")
            salesByProduct()

        } else if (title == "SALES BY TOP 10 PRODUCT CATEGORY") {
            findViewById<TextView>(R.id.tv_title).setText("ALL SALES BY PRODUCTS CATEGORY")
            salesbyproductcategory()
        }




        // The card and dashboard numbers below are passed unchanged to getExcel. For example, the
        // product title sends cardName 6 and dashboard 6. Any other title makes the button do
        // nothing.
        findViewById<ImageView>(R.id.iv_excel).setOnClickListener{

            if (title == "TOP 10 CUSTOMER SALES CONTRIBUTION") {
                getExcel(6,5)
            } else if (title == "SALES BY TOP 10 PRODUCTS") {
                getExcel(6,6)

            } else if (title == "SALES BY TOP 10 PRODUCT CATEGORY") {
                getExcel(7,6)
            }


        }




        findViewById<SearchView>(R.id.sv_search).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves submit to the SearchView default, because filtering already
            // happens as the text changes.
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                if (mChartList == null) return false
                mtampChartList.clear()

                // For a non-empty query, rows from every chart are collected into one list when
                // their header contains the query, ignoring case. For example, the query "ab"
                // matches the header "Fabric". With the single chart each loader builds,
                // mtampChartList ends up holding one ChartModel with the matches.
                if (query != null && query.length != 0) {
                    val list: ArrayList<TableModel> = ArrayList<TableModel>()
                    for (name: ChartModel in mChartList!!) {
                        // The cast assumes chartValues holds TableModel rows, which is how every
                        // loader here builds it.
                        for (croList1: TableModel in name.chartValues as ArrayList<TableModel>) {
                            if (croList1.header!!.toLowerCase().contains(query.toLowerCase())) {
                                list.add(croList1)
                            }
                        }
                        mtampChartList.add(
                            ChartModel(
                                list,
                                0,
                                "",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ""
                            )
                        )
                    }


                    // When nothing matches, the result is replaced with a single blank row, so the
                    // list shows one empty cell rather than nothing.
                    if (list.isEmpty()) {
                        mtampChartList.clear()
                        list.add(TableModel("", "", 1))
                        mtampChartList.add(
                            ChartModel(
                                list,
                                0,
                                "",
                                CardDashboardType.ListOnlyCell.ordinal,
                                ""
                            )
                        )
                    }


                    // setAdapter creates and attaches a new adapter first, so mChartlistadapter is
                    // initialised by the time notifyDataSetChanged is called.
                    setAdapter(mtampChartList)
                    mChartlistadapter.notifyDataSetChanged()
                } else {
                    mtampChartList.clear()
                    setAdapter(mChartList!!)
                    mChartlistadapter.notifyDataSetChanged()
                }

                return false
            }
        })
    }

    private fun salesPeriodContribution() {
        // The progress dialog is shown before the call and dismissed first thing in both
        // callbacks.
        mProgressBarDialog.showProgressBar(this)

        // Only the company id is posted; the year extra is not sent with this request.
        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this).SalesPeriodContribution(map).enqueue(object : Callback<BaseModel?> {

            override fun onResponse(call: Call<BaseModel?>?, response: Response<BaseModel?>?) {
                mProgressBarDialog.dismisProgressBar()
                // Only an HTTP 200 builds the list. Any other code dismisses the progress dialog
                // and says that the data could not be loaded.
                if (response!!.code() == 200) {
                    val model = response.body()
                    val gson = Gson()
                    // The body's model field is turned into a JSON tree and read back through a
                    // TypeToken as a typed list. model!! throws when the body is null, and
                    // asJsonArray throws IllegalStateException when the tree is not an array.
                    val jsonElement = gson.toJsonTree(model!!.model)
                    val jsonArray = jsonElement.asJsonArray
                    val listType: Type = object : TypeToken<ArrayList<CustomerWise?>?>() {}.type
                    contributelist = gson.fromJson(jsonArray, listType)

                    // A new list is made on each load. It holds one ListOnlyCell ChartModel with
                    // an empty card title, and the search listener filters that.
                    mChartList = ArrayList()
                    mChartList!!.add(
                        ChartModel(
                            parseCustomerWise(contributelist!!),0,
                            "",
                            CardDashboardType.ListOnlyCell.ordinal,
                            ToolTipMessages(ToolTipMessageType.TD_Top5AP.ordinal).message

                        )
                    )

                    setAdapter(mChartList!!)
                } else {
                    Toast.makeText(this@SalesByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            }

            // A network or conversion failure shows the same message as a non-200 reply and leaves
            // mChartList as it was.
            override fun onFailure(call: Call<BaseModel?>?, t: Throwable?) {
                mProgressBarDialog.dismisProgressBar()
                Toast.makeText(this@SalesByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Builds a new DashboardChartAdapter over the given list and attaches it to the RecyclerView.
     * The click, view-all and filter callbacks do nothing on this screen.
     */
    private fun setAdapter(list: ArrayList<ChartModel>) {
        mChartlistadapter =
            DashboardChartAdapter(this, list, object : IListFilterAction {
                override fun onClick(cardname: String) {

                }

                override fun onClickViewall(cardname: String) {

                }

                override fun onCallFilterAction(
                    filter: String,
                    isCustomer: Boolean,
                    position: Int,
                    filterposition: Int,
                    filterList: ArrayList<String>
                ) {
                }

            })
        findViewById<RecyclerView>(R.id.rv).adapter = mChartlistadapter

    }

    /**
     * Maps each customer to one row. The header is the customer name, and the value is "Sales: "
     * plus the amount formatted by IndianLargeValueFormatter with a rupee prefix. The last
     * argument is 1 in every row, and sales is converted to Float before formatting.
     */
    private fun parseCustomerWise(mObject: List<CustomerWise>): ArrayList<TableModel> {
        val list: ArrayList<TableModel> = ArrayList<TableModel>()

        for (i in 0 until mObject.size) {
            list.add(
                TableModel(
                    mObject.get(i).customer,
                    "Sales: " + IndianLargeValueFormatter("₹").getFormattedValue(mObject.get(i).sales.toFloat())
                    , 1
                )
            )

        }
        return list
    }

    /**
     * Same flow as salesPeriodContribution, except that it reads ProductData and titles the card
     * "SALES BY TOP 10 PRODUCTS".
     */
    private fun salesByProduct() {
        mProgressBarDialog.showProgressBar(this)

        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this).SalesbyProduct(map).enqueue(object : Callback<BaseModel?> {

            override fun onResponse(call: Call<BaseModel?>?, response: Response<BaseModel?>?) {
                mProgressBarDialog.dismisProgressBar()
                if (response!!.code() == 200) {
                    val model = response.body()
                    val gson = Gson()
                    val jsonElement = gson.toJsonTree(model!!.model)
                    val jsonArray = jsonElement.asJsonArray
                    val listType: Type = object : TypeToken<ArrayList<ProductData?>?>() {}.type
                    productlist = gson.fromJson(jsonArray, listType)

                    mChartList = ArrayList()
                    mChartList!!.add(
                        ChartModel(
                            parseSalesByTop10Products(productlist!!),0,
                            "SALES BY TOP 10 PRODUCTS",
                            CardDashboardType.ListOnlyCell.ordinal,
                            ToolTipMessages(ToolTipMessageType.TD_Top5AP.ordinal).message

                        )
                    )

                    setAdapter(mChartList!!)
                } else {
                    Toast.makeText(this@SalesByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseModel?>?, t: Throwable?) {
                mProgressBarDialog.dismisProgressBar()
                Toast.makeText(this@SalesByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Same mapping as parseCustomerWise, but keyed on itemName and amount, and with no "Sales: "
     * prefix on the value.
     */
    private fun parseSalesByTop10Products(mObject: List<ProductData>): ArrayList<TableModel> {
        val list: ArrayList<TableModel> = ArrayList<TableModel>()


        for (i in 0 until mObject.size) {
            list.add(
                TableModel(
                    mObject.get(i).itemName,
                    IndianLargeValueFormatter("₹").getFormattedValue(mObject.get(i).amount.toFloat())
                    , 1
                )
            )

        }
        return list
    }

    /**
     * Same flow again, this time for CategoryData, with an empty card title.
     */
    private fun salesbyproductcategory() {
        mProgressBarDialog.showProgressBar(this)

        var map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this).SalesbyProductCategory(map).enqueue(object : Callback<BaseModel?> {

            override fun onResponse(call: Call<BaseModel?>?, response: Response<BaseModel?>?) {
                mProgressBarDialog.dismisProgressBar()
                if (response!!.code() == 200) {
                    val model = response.body()
                    val gson = Gson()
                    val jsonElement = gson.toJsonTree(model!!.model)
                    val jsonArray = jsonElement.asJsonArray
                    val listType: Type = object : TypeToken<ArrayList<CategoryData?>?>() {}.type
                    categorylist = gson.fromJson(jsonArray, listType)

                    mChartList = ArrayList()
                    mChartList!!.add(
                        ChartModel(
                            parseSalesByCategoryProducts(categorylist!!),0,
                            "",
                            CardDashboardType.ListOnlyCell.ordinal,
                            ToolTipMessages(ToolTipMessageType.TD_Top5AP.ordinal).message

                        )
                    )

                    setAdapter(mChartList!!)
                } else {
                    Toast.makeText(this@SalesByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<BaseModel?>?, t: Throwable?) {
                mProgressBarDialog.dismisProgressBar()
                Toast.makeText(this@SalesByPeriodViewAllActivity, "Unable to load data", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Builds rows keyed on category and amount, formatted the same way as
     * parseSalesByTop10Products.
     */
    private fun parseSalesByCategoryProducts(mObject: List<CategoryData>): ArrayList<TableModel> {
        val list: ArrayList<TableModel> = ArrayList<TableModel>()


        for (i in 0 until mObject.size) {
            list.add(
                TableModel(
                    mObject.get(i).category,
                    IndianLargeValueFormatter("₹").getFormattedValue(mObject.get(i).amount.toFloat())
                    , 1
                )
            )

        }
        return list
    }

    /**
     * Requests the spreadsheet for one dashboard card. Every key, including Accept and
     * Content-Type, goes into the single map passed to DashboardExcelApi.
     */
    private fun getExcel(cardName: Int,
                         dashboard: Int,
                          ) {

        mProgressBarDialog.showProgressBar(this)
        val map = HashMap<String, Any>()
        map["Accept"] = "application/vnd.ms-excel"
        map["Content-Type"] = "application/json"
        map["CompanyId"] = mCompanyID!!
        map["dashboard"] = dashboard
         map["cardName"] = cardName
         map["Year"] = mCurrentyear!!

        RestClient.getRestService(this).DashboardExcelApi(map).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(
                call: Call<ResponseBody?>?,
                response: Response<ResponseBody?>?
            ) {
                mProgressBarDialog.dismisProgressBar()
                // Retrofit gives a null body for a non-2xx reply, so saving is skipped with no
                // message. The string that saveFile returns is not used.
                response!!.body()?.let { saveFile(it) }
            }

            // A failure only dismisses the dialog; nothing is shown to the user.
            override fun onFailure(call: Call<ResponseBody?>?, t: Throwable?) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Writes the body to Downloads and shares it through the FileProvider authority packageName +
     * ".provider". The file name is the activity title, then the date in yyyy_dd_MM form, then
     * .xlsx, with no separator between them. Both paths return an empty string.
     */
    fun saveFile(body: ResponseBody): String {
        val calendar = Calendar.getInstance()

        /**
         * get to current date time in calendar

         */
        val currentDateTime = calendar.time
        val formattedDate = SimpleDateFormat("yyyy_dd_MM").format(currentDateTime)
        var input: InputStream? = null
        try {
            input = body.byteStream()
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "$title$formattedDate.xlsx"
            )
            // Opening the stream creates the file, or truncates an existing file of the same name.
            // A second export with the same title on the same day therefore overwrites the first.
            val outputStream = FileOutputStream(file)

            val share = Intent(Intent.ACTION_SEND)

            val context = this@SalesByPeriodViewAllActivity
//on below line we are creating a variable for our uri.
            val uri =
                FileProvider.getUriForFile(context, context.packageName.toString() + ".provider", file)
            // Copies in 4 KB chunks until read returns -1. use closes the output stream even when
            // a write throws.
            outputStream.use { fos ->
                val buffer = ByteArray(4096)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    fos.write(buffer, 0, read)
                }
                fos.flush()
            }

            // The wildcard MIME type lets any app that accepts a stream appear in the chooser. The
            // read-grant flag lets that app open the content URI.
            share.type = "*/*"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(share, "Share using"))
            return ""
        } catch (e: Exception) {
            // Any failure is logged and reported to the user, and the share chooser is not shown.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The input stream is closed whether or not the copy succeeded.
            input?.close()
        }
        return ""
    }
}
