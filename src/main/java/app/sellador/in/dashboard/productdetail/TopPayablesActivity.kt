/*
 * Shows a searchable list of payables for one customer name taken from the launching intent, and
 * can export the same data as a spreadsheet to share. init fills the company, year and title
 * fields from the intent and shared preferences, then starts the list request. A successful
 * response stores the rows in payablelist. The search listener reads payablelist and copies
 * matches into mtamppayableist. Every change to the list builds a fresh adapter through
 * setAdapter. The share button downloads a file body and passes it to saveFile, which writes it to
 * Downloads and opens a share chooser.
 */
package app.sellador.`in`.dashboard.productdetail

import android.annotation.SuppressLint
import android.net.Uri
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
import app.sellador.`in`.dashboard.productdetail.adapter.PayblesAdapter
import app.sellador.`in`.dashboard.productdetail.model.PaybleModel
import app.sellador.`in`.dashboard.productdetail.model.Paybles
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import kotlinx.android.synthetic.main.activity_top_payables.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import android.content.Intent

class TopPayablesActivity : BaseActivity() {


    lateinit var mPayblesAdapter: PayblesAdapter
    /**
     * Holds the rows from the last successful load and stays null until then, so a search typed
     * before the first response filters an empty list.
     */
    var  payablelist : ArrayList<PaybleModel>? = null
    var mCompanyID: Int? = null
    var mCurrentyear: String? = null
    var title: String? =null
    /**
     * Reused buffer of search matches, cleared at the start of every query change and then
     * refilled.
     */
    var mtamppayableist: ArrayList<PaybleModel> = ArrayList()

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_payables)
        init()
    }

    private fun init() {
        iv_back_pay.setOnClickListener {
            finish()
        }
        // title also serves as the customer name in both requests, so a missing "value" extra
        // makes the later title!! throw.
        title=intent.getStringExtra("value")
        tv_title.text=title+"\n Product Details"
        // The stored value must be a numeric string for toInt(). When the intent carries a
        // "companyId" extra, that extra replaces it.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        rv_paybles.layoutManager= LinearLayoutManager(this)
        payablesByCustomerName()
        sv_search_pay.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Text fields match case-insensitively, while amount and billOverdue match as plain
            // substrings of their string forms. For example, "12" matches an amount of 1200. A
            // null financeYear, billDate, billDue or billRef makes the !! throw.
            override fun onQueryTextChange(query: String?): Boolean {
                mtamppayableist.clear()
                if (!query.isNullOrEmpty()) {
                    for (items in payablelist.orEmpty()) {
                        if (items.financeYear!!.toLowerCase().contains(query.toLowerCase()) || items.amount.toString()
                                .contains(query)||
                            items.billDate!!.toLowerCase()
                                .contains(query.toLowerCase()) || items.billDue!!.toLowerCase()
                                .contains(query.toLowerCase()) || items.billOverdue.toString()
                                .contains(query) || items.billRef!!.toLowerCase()
                                .contains(query.toLowerCase()) ) {
                            mtamppayableist.add(items)
                        }
                    }
                    if (mtamppayableist.isEmpty()) {
                        rv_paybles.visibility = View.GONE
                        tv_no_data.visibility = View.VISIBLE
                    } else {
                        rv_paybles.visibility = View.VISIBLE
                        tv_no_data.visibility = View.GONE
                    }
                    // The adapter receives mtamppayableist itself, so the next query's clear() and
                    // add() change the list the adapter holds before it is replaced.
                    setAdapter(mtamppayableist)
                    mPayblesAdapter.notifyDataSetChanged()
                } else {
                    rv_paybles.visibility = View.VISIBLE
                    tv_no_data.visibility = View.GONE
                    mtamppayableist.clear()
                    setAdapter(payablelist ?: arrayListOf())
                    mPayblesAdapter.notifyDataSetChanged()
                }
                // Returning false leaves any further handling to the SearchView.
                return false
            }

        })
        iv_share.setOnClickListener{
            // Sends fixed values as cardName and dashboard in the export request.
            getExcel(21,1)
        }
    }
    private fun payablesByCustomerName() {
        mProgressBarDialog.showProgressBar(this)
        val mMap = HashMap<String, Any>()
        // Each !! throws if init did not fill the field.
        mMap["CompanyId"] = mCompanyID!!
        mMap["CustomerName"] = title!!
        mMap["Year"] = mCurrentyear!!
        RestClient.getRestService(this).PayablesByCustomerName(mMap)
            .enqueue(object : Callback<Paybles> {
                override fun onResponse(call: Call<Paybles>, response: Response<Paybles>) {
                    mProgressBarDialog.dismisProgressBar()
                    // Rows are shown only for status 200 with isError false. Any other status, an
                    // error flag or a network failure leads to showLoadError. A 200 with an empty
                    // body makes body()!! throw.
                    if (response.code() == 200) {
                        val mPayblesResponseModel = response.body()!!
                        if (!mPayblesResponseModel.isError) {
                            payablelist = mPayblesResponseModel.model
                            setAdapter(payablelist!!)
                        } else {
                            showLoadError()
                        }
                    } else {
                        showLoadError()
                    }
                }

                override fun onFailure(call: Call<Paybles>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    showLoadError()
                }
            })
    }

    /**
     * This is the same hidden-list, visible-message state that search uses when nothing matches.
     */
    private fun showLoadError() {
        rv_paybles.visibility = View.GONE
        tv_no_data.visibility = View.VISIBLE
        Toast.makeText(this, "Unable to load payables", Toast.LENGTH_SHORT).show()
    }
    /**
     * Builds a new adapter on every call instead of updating the current one.
     */
    private fun setAdapter(payablelist: ArrayList<PaybleModel> ) {
        mPayblesAdapter = PayblesAdapter(applicationContext, payablelist)
        rv_paybles.adapter = mPayblesAdapter
    }
    private fun getExcel(CardName:Int,Dashboard:Int) {
        mProgressBarDialog.showProgressBar(this)
        val mMap = HashMap<String, Any>()
        // These header-like entries travel in the same map as the data values passed to
        // DashboardExcelApi.
        mMap["Accept"] = "application/vnd.ms-excel"
        mMap["Content-Type"] = "application/json"
        mMap["CompanyId"] = mCompanyID!!
        mMap["dashboard"] = Dashboard
        mMap["cardName"] = CardName
        mMap["CustomerName"] = title!!
        mMap["Year"] = mCurrentyear!!
        RestClient.getRestService(this).DashboardExcelApi(mMap)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    mProgressBarDialog.dismisProgressBar()
                    val body = response.body()
                    // Retrofit returns a null body for unsuccessful responses, so the export then
                    // ends with no message.
                    if (body != null) {
                        saveFile(body)
                    }
                }
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }
    // Writes the downloaded sheet into Downloads and offers it through a share chooser
    fun saveFile(body: ResponseBody): String {
        // The pattern writes year, day and month joined by underscores, appended directly to
        // title. A second export for the same title on the same day reuses the same file name.
        val timeStamp = SimpleDateFormat("yyyy_dd_MM").format(Calendar.getInstance().time)
        var input: InputStream? = null
        try {
            input = body.byteStream()
            val path: File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

            val file = File(path, "$title$timeStamp.xlsx")
            val fos = FileOutputStream(file)
            val shareIntent = Intent(Intent.ACTION_SEND)
            // getUriForFile throws if no provider with this authority covers the file's path. That
            // exception is caught below, so no chooser appears.
            val filePath: Uri? = FileProvider.getUriForFile(
                this, packageName.toString()
                        + ".provider", file
            )
            // use closes the output stream even if copying fails. The copy moves 4096-byte chunks
            // until read returns -1.
            fos.use { output ->
                val data = ByteArray(4096)
                var count: Int = input.read(data)
                while (count != -1) {
                    output.write(data, 0, count)
                    count = input.read(data)
                }
                output.flush()
            }
            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, filePath)
            // The read grant lets the app chosen in the chooser open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share using"))
        } catch (e: Exception) {
            // Any failure while creating, writing or sharing the file ends here, with a log entry
            // and a toast.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // Closes the response stream on both success and failure.
            if (input != null) {
                input.close()
            }
        }
        // Always returns an empty string, and the call in getExcel ignores the result.
        return ""
    }
}
