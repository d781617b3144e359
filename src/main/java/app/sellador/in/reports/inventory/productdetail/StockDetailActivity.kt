/*
 * Shows one product's stock movements for the stored year as a searchable list, and exports them
 * as an Excel file that is saved to Downloads and offered for sharing. init reads the company id,
 * item id and year, wires the views, starts the stock request and installs the search listener.
 * invetoryStock fills stocklist when the server answers. The listener filters that list into
 * mtampstocklist and replaces the adapter. getExcel downloads the workbook body and passes it to
 * saveFile, which writes the file and opens a share chooser.
 */
package app.sellador.`in`.reports.inventory.productdetail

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
import app.sellador.`in`.reports.inventory.productdetail.adapter.StockDetailAdapter
import app.sellador.`in`.reports.inventory.productdetail.model.Stock
import app.sellador.`in`.reports.inventory.productdetail.model.StockModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.io.use
import kotlinx.android.synthetic.main.activity_stock_detail.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StockDetailActivity : BaseActivity() {
    lateinit var mStockDetailAdapter: StockDetailAdapter
    var title: String? = null
    var mID: Int? = null
    var mCompanyID: Int? = null
    var mCurrentyear: String? = null

     /**
      * Stays null until the stock request succeeds; the search listener treats null as an empty
      * list.
      */
     var stocklist : ArrayList<StockModel>? =null
    /**
     * Reused buffer of search matches, cleared at the start of every query change.
     */
    var mtampstocklist: ArrayList<StockModel> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stock_detail)
        init()
    }

    private fun init() {


        // The stored company id is only the default; a "companyId" intent extra overrides it.
        mCompanyID =
            iSharedPreference!!.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        var currentyear = StringBuffer()
        currentyear.append(iSharedPreference!!.getString(SharedPreferenceKeys.currentyear, "")).append("")
        mCurrentyear = currentyear.toString()

        title = intent.getStringExtra("value")
        // Falls back to 0 when no "id" extra is supplied, and that value is sent as ItemId.
        mID = intent.getIntExtra("id",0)
        tv_title_pay.text = title + "\n Product Details"
        sv_search_rec.queryHint = "Search"
        iv_back_rec.setOnClickListener { finish() }
        rv_receivables.layoutManager = LinearLayoutManager(this@StockDetailActivity)

        // The request is asynchronous, so searching before it answers finds no rows and shows the
        // no-data view.
        invetoryStock()
        sv_search_rec.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                mtampstocklist.clear()
                if (newText != null && newText.isNotEmpty()) {
                    // Before the server list has loaded there are no rows to match.
                    for (services in stocklist ?: ArrayList<StockModel>()) {
                        // Rows with an empty purchase or sell quantity never appear in search
                        // results, although the unfiltered list shows them.
                        if (!services.purchaseQty.isNullOrEmpty() && !services.sellQty.isNullOrEmpty()) {
                            // Text fields are compared case-insensitively, while amounts are
                            // matched on their toString form against the raw query. For example,
                            // an amount whose text is 1200.0 matches the query "12".
                            val stringMap = newText.toLowerCase()
                            if (services.financeYear!!.toLowerCase()
                                    .contains(stringMap) || services.purchaseAmount.toString()
                                    .contains(newText) || services.purchaseQty!!.toLowerCase()
                                    .contains(stringMap) || services.sellQty!!.toLowerCase()
                                    .contains(stringMap) || services.monthId!!.toLowerCase()
                                    .contains(stringMap) || services.sellAmount.toString()
                                    .contains(newText)
                            ) {
                                mtampstocklist.add(services)
                            }
                        }
                    }
                    if (mtampstocklist.isEmpty()) {
                        rv_receivables.visibility = View.GONE
                        tv_nodata.visibility = View.VISIBLE
                    } else {
                        rv_receivables.visibility = View.VISIBLE
                        tv_nodata.visibility = View.GONE
                    }
                    setAdapter(mtampstocklist)
                    mStockDetailAdapter.notifyDataSetChanged()
                } else {
                    // An empty or cleared query brings back the full server list.
                    rv_receivables.visibility = View.VISIBLE
                    tv_nodata.visibility = View.GONE
                    mtampstocklist.clear()
                    setAdapter(stocklist ?: ArrayList())
                    mStockDetailAdapter.notifyDataSetChanged()
                }
                // Returning false leaves the SearchView's default handling in place for both
                // callbacks.
                return false
            }
        })
        // The export sends 5 as cardName and 11 as dashboard.
        iv_excel.setOnClickListener { getExcel(5,11) }
    }


    /**
     * Sends ItemId and Year. Only an HTTP 200 body whose isError is false replaces stocklist and
     * the list. Any other status or a network failure just dismisses the progress dialog.
     */
    private fun invetoryStock() {
        mProgressBarDialog!!.showProgressBar(this)
        val hashMap = HashMap<String, Any>()
        hashMap["ItemId"] = mID?.toInt()!!
        hashMap["Year"] = mCurrentyear!!
        val call = RestClient.getRestService(this).StockAnalysisByItem(hashMap)
        call.enqueue(object : Callback<Stock> {
            override fun onResponse(call: Call<Stock>, response: Response<Stock>) {
                mProgressBarDialog!!.dismisProgressBar()
                if (response.code() == 200) {
                    val mRegistrationModal = response.body()
                    if (!mRegistrationModal!!.isError) {
                        stocklist = mRegistrationModal.model
                        setAdapter(stocklist!!)
                    }
                }
            }

            override fun onFailure(call: Call<Stock>, t: Throwable) {
                mProgressBarDialog!!.dismisProgressBar()
            }
        })
    }

    /**
     * Builds a new adapter on every call rather than updating the existing one, so
     * mStockDetailAdapter is always the adapter currently attached.
     */
    private fun setAdapter(list: ArrayList<StockModel>) {
        mStockDetailAdapter = StockDetailAdapter(applicationContext, list)
        rv_receivables.adapter = mStockDetailAdapter
    }

    /**
     * Sends the company, item and year together with the dashboard and card selectors. Retrofit
     * gives a null body for non-2xx responses, so in that case nothing is saved.
     */
    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog!!.showProgressBar(this)
        val hashMap = HashMap<String, Any>()
        hashMap["CompanyId"] = mCompanyID!!
        hashMap["ItemId"] = mID?.toInt()!!
        hashMap["dashboard"] = dashboard
        hashMap["cardName"] = cardName
        hashMap["Year"] = mCurrentyear!!
        val call = RestClient.getRestService(this).DashboardExcelApi(hashMap)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                mProgressBarDialog!!.dismisProgressBar()
                val mRegistrationModal = response.body()
                if (mRegistrationModal != null) {
                    saveFile(mRegistrationModal!!)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog!!.dismisProgressBar()
            }
        })
    }

    /**
     * Returns an empty string whether the export succeeds or fails, so callers cannot tell the two
     * apart.
     */
    fun saveFile(body: ResponseBody): String {
        val c = Calendar.getInstance().time

        // The pattern puts the day before the month. Because the file name is the title plus this
        // date, a second export on the same day writes over the same file.
        val df = SimpleDateFormat("yyyy_dd_MM")
        val formattedDate = df.format(c)
        var inputStream: InputStream? = null
        try {
            inputStream = body!!.byteStream()
            val futureStudioIconFile = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                title+formattedDate + ".xlsx"
            )
            val output = FileOutputStream(futureStudioIconFile)
            val shareIntent = Intent(Intent.ACTION_SEND)
            // getUriForFile throws IllegalArgumentException when no configured provider path
            // covers the file; the catch block below handles that.
            val contentUri = FileProvider.getUriForFile(this,"$packageName.provider",futureStudioIconFile)
            output.use{
                // Copies the body in 4 KB chunks until read returns -1; use closes the output
                // stream even if a write fails.
                val buffer = ByteArray(4 * 1024)
                var bytes = inputStream!!.read(buffer)
                while (bytes >= 0) {
                    it.write(buffer, 0, bytes)
                    bytes = inputStream!!.read(buffer)
                }
                it.flush()
            }
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri)
            // Lets the app chosen in the chooser read the content URI without needing storage
            // permission itself.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share using"))
            return ""
        } catch (e: Exception) {
            // Any I/O or provider error is logged and shown as a toast, and the finally block
            // still closes the input stream.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            if (inputStream != null) {
                inputStream.close()
            }
        }
        return ""
    }
}
