/*
 * Shows the payables for one customer name, fetched from a REST service, and lets the user filter
 * them by text or export them as a spreadsheet to share. init reads the company id, year and
 * customer name from shared preferences and the launching intent, then starts the fetch. The
 * response fills payablelist, and the search listener filters that list into mtamppayableist. Each
 * list change builds a fresh PayblesAdapter through setAdapter. The share icon requests an Excel
 * file for the same company, customer and year, and saveFile writes it to Downloads and opens a
 * share chooser.
 */
package app.sellador.`in`.reports.finance.productdetail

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
import app.sellador.`in`.dashboard.productdetail.adapter.PayblesAdapter
import app.sellador.`in`.dashboard.productdetail.model.PaybleModel
import app.sellador.`in`.dashboard.productdetail.model.Paybles
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopPayablesFinace : BaseActivity() {
    /**
     * Company id from preferences, replaced by the "companyId" intent extra when the launcher
     * supplies one.
     */
    var mCompanyID: Int? = null
    /**
     * Full list from the last successful fetch. It stays null until then, so a query typed earlier
     * matches nothing and shows the no-data view.
     */
    var payablelist: ArrayList<PaybleModel>? = null
    /**
     * Holds the search matches and is reused across queries, so each query change clears it first.
     */
    var mtamppayableist = ArrayList<PaybleModel>()
    /**
     * Replaced on every setAdapter call, so it always refers to the adapter of the list shown
     * last.
     */
    lateinit var mPayblesAdapter: PayblesAdapter
    /**
     * Customer name from the "value" intent extra, used in the heading, in both request maps and
     * in the export file name.
     */
    var title: String? = null
    var mCurrentyear:String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_payables_finace)
        init()
    }

    private fun init() {
        // The preference stores the id as text and is parsed here. The result only serves as the
        // default for the intent extra read on the next line.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        title = intent.getStringExtra("value")
        findViewById<TextView>(R.id.tv_title).text = "$title" + "\n Product Details"
        findViewById<SearchView>(R.id.sv_search_pay).queryHint = "Search"


        findViewById<ImageView>(R.id.iv_back_pay).setOnClickListener { finish() }

        findViewById<RecyclerView>(R.id.rv_paybles).layoutManager = LinearLayoutManager(this)
        // The fetch starts before the search listener is attached. The listener reads payablelist,
        // which the callback fills later.
        finacepayablesByCustomerName()


        findViewById<SearchView>(R.id.sv_search_pay).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(s: String?): Boolean {
                mtamppayableist.clear()
                // A non-empty query filters the full list, while an empty one restores it.
                if (!s.isNullOrEmpty()) {
                    // Only rows with every text field filled in can match the query
                    for (o in payablelist.orEmpty()) {
                        if (o.financeYear.isNullOrEmpty() || o.billDue.isNullOrEmpty() || o.billDate.isNullOrEmpty()) {
                        } else {
                            if (o.billRef.isNullOrEmpty()){
                            }else{
                            // Year, dates and reference are matched case-insensitively as
                            // substrings. Amount and overdue are matched against their toString
                            // text. For example, the query "2023" matches a row whose financeYear
                            // contains "2023" or whose amount prints with those digits.
                            if (o.financeYear!!.toLowerCase().contains(s.toLowerCase()) || o.amount.toString()
                                    .contains(s!!)||o.billDate!!.toLowerCase().contains(s.toLowerCase())||
                                o.billDue!!.toLowerCase().contains(s.toLowerCase())||o.billOverdue.toString().contains(s)||o.billRef!!.toLowerCase().contains(s.toLowerCase())) {
                                mtamppayableist.add(o)
                            }
                            }
                        }
                    }
                    if (mtamppayableist.isEmpty()) {
                        findViewById<RecyclerView>(R.id.rv_paybles).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView>(R.id.rv_paybles).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                    }

                    // setAdapter already attaches a new adapter built on the matches, and the
                    // notify call follows on that same adapter.
                    setAdapter(mtamppayableist)
                    mPayblesAdapter.notifyDataSetChanged()
                } else {
                    findViewById<RecyclerView>(R.id.rv_paybles).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                    mtamppayableist.clear()
                    // Clearing the query shows the full list again, or an empty list if no fetch
                    // has succeeded yet.
                    setAdapter(payablelist ?: ArrayList())
                    mPayblesAdapter.notifyDataSetChanged()
                }

                return false
            }
        })
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            // Passes 6 as cardName and 8 as dashboard.
            getExcel(6,8)
        }



    }

    /**
     * Sends company, customer and year. Only an HTTP 200 whose body has isError false stores and
     * shows the list. Any other status, the error flag or a network failure only dismisses the
     * progress bar and leaves the current list as it was.
     */
    private fun finacepayablesByCustomerName() {
        mProgressBarDialog.showProgressBar(this)
        val map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        map["CustomerName"] = title!!
        map["Year"] = mCurrentyear!!
        RestClient.getRestService(this).PayablesByCustomerName(map)
            .enqueue(object : Callback<Paybles> {
                override fun onResponse(
                    call: Call<Paybles>,
                    response: Response<Paybles>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response.code() == 200) {
                        // The body is asserted non-null whenever the status is 200.
                        var mPayblesModel = response.body()!!
                        if (!mPayblesModel.isError) {
                            payablelist = mPayblesModel.model

                            setAdapter(payablelist!!)
                        }
                    }


                }

                override fun onFailure(call: Call<Paybles>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }

            })

    }

    private fun setAdapter(list: ArrayList<PaybleModel>) {
        mPayblesAdapter = PayblesAdapter(applicationContext, list)
        findViewById<RecyclerView>(R.id.rv_paybles).adapter = mPayblesAdapter

    }

    /**
     * The Accept and Content-Type entries travel in the same map as the query values passed to
     * DashboardExcelApi.
     */
    private fun getExcel(cardName: Int, dashboard:Int) {
        mProgressBarDialog.showProgressBar(this)
        val map = HashMap<String, Any>()
        map["Accept"] = "application/vnd.ms-excel"
        map["Content-Type"] = "application/json"
        map["CompanyId"] = mCompanyID!!
        map["dashboard"] = dashboard
        map["cardName"] = cardName
        map["CustomerName"] = title!!
        map["Year"] = mCurrentyear!!
        RestClient.getRestService(this).DashboardExcelApi(map)

            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // A null body, as with an unsuccessful status, ends the export with no message
                    // beyond closing the progress bar.
                    val body = response.body()
                    if (body != null) {
                        saveFile(body)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }

            })
    }

    /**
     * Returns an empty string whether the save succeeded or not; a failure is logged and reported. The
     * input stream is closed in finally, and the output by use.
     */
    fun saveFile(body: ResponseBody): String? {
        // The pattern orders year, then day, then month, each joined by underscores.
        val timeStamp: String = SimpleDateFormat("yyyy_dd_MM").format(Calendar.getInstance().time)
        var input: InputStream? = null
        try {
            input = body.byteStream()

            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)

            // The customer title is followed directly by the stamp and ".xlsx". A second export
            // for the same customer on the same day replaces the earlier file, because
            // FileOutputStream opens it truncated.
            val fileName = this.title + timeStamp+".xlsx"

            val file = File(path, fileName)

            val fos = FileOutputStream(file)

            val sharingIntent = Intent(Intent.ACTION_SEND)


            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app. getUriForFile throws if the file lies outside that provider's
            // paths, and the catch turns this into the toast.
            val uri =
                FileProvider.getUriForFile(this, this.packageName.toString() + ".provider", file)

            fos.use { output ->

                val buffer = ByteArray(4 * 1024)
                var read: Int

                // Copies in 4 KiB chunks until read returns -1 at the end of the stream.
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }

                output.flush()
            }
            // The wildcard type leaves any receiving app eligible. The read-grant flag lets the
            // chosen app open the content URI.
            sharingIntent.type = "*/*"
            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            startActivity(Intent.createChooser(sharingIntent, "Share using"))
            return ""
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            input?.close()
        }
        return ""
    }
}
