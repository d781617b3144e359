/*
 * Shows one customer's receivables for the current year in a list, with a search box that filters
 * the list locally and a share button that downloads an Excel export and offers it through a share
 * chooser. init reads the company id and year from shared preferences (an intent extra can
 * override the company id) and the customer name from the "value" extra, then calls
 * receivableByCustomerName to fill receivablebleist and the adapter. Each change to the search
 * text rebuilds mtampreceivablebleist from receivablebleist and attaches a new adapter. getExcel
 * and saveFile rely on title, mCompanyID and mCurrentyear having been set by init first.
 */
package app.sellador.`in`.dashboard.productdetail

import android.content.Intent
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
import app.sellador.`in`.dashboard.productdetail.adapter.ReceivableAdapter
import app.sellador.`in`.dashboard.productdetail.model.Receivable
import app.sellador.`in`.dashboard.productdetail.model.ReceivableModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import kotlinx.android.synthetic.main.activity_top_receivacle.*
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopReceivacleActivity : BaseActivity() {
    var mCompanyID: Int? = null
    lateinit var mReceivableAdapter: ReceivableAdapter
    /**
     * Full list from the server. It stays null until the first successful response, so a search
     * typed before then matches nothing.
     */
    var receivablebleist: ArrayList<ReceivableModel>? = null
    /**
     * Search results. The list is cleared and rebuilt on every change to the query text.
     */
    var mtampreceivablebleist: ArrayList<ReceivableModel> = arrayListOf()
    var title: String? = null
    var mCurrentyear: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_receivacle)
        init()
    }

    private fun init() {
        sv_search_rec.queryHint = "Search"
        iv_back_rec.setOnClickListener {
            finish()
        }
        // The stored id must be numeric, because an empty or non-numeric string makes toInt throw
        // before the intent extra is read.
        val mCompanyID = iSharedPreference.getString("companyId", "")
        this.mCompanyID = mCompanyID?.toInt()
        // The intent extra wins, and the stored value is used only when the extra is absent. The
        // !! needs the preference to have produced a value.
        this.mCompanyID = intent.getIntExtra("companyId", this.mCompanyID!!)
        mCurrentyear =
            iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        title = intent.getStringExtra("value")
        // title holds the customer name. It is also sent as CustomerName in both requests and is
        // the prefix of the exported file's name.
        tv_title_pay.text = "$title\n Product Details"
        rv_receivables.layoutManager = LinearLayoutManager(this)
        receivableByCustomerName()

        sv_search_rec.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // Text fields match by case-insensitive substring, while amount and billOverdue match
            // on their string forms. For example, the query "12" matches an amount of 1200.0
            // because "1200.0" contains "12". The !! fields must be non-null in every row.
            override fun onQueryTextChange(newText: String?): Boolean {
                mtampreceivablebleist.clear()
                if (!newText.isNullOrEmpty()) {
                    for (i in receivablebleist.orEmpty()) {
                        if (i.financeYear!!.lowercase(Locale.getDefault())
                                .contains(newText.lowercase(Locale.getDefault()))
                            || i.amount.toString().contains(newText)
                            || i.billDate!!.lowercase(Locale.getDefault())
                                .contains(newText.lowercase(Locale.getDefault()))
                            || i.billDue!!.lowercase(Locale.getDefault())
                                .contains(newText.lowercase(Locale.getDefault()))
                            || i.billOverdue.toString().contains(newText)
                            || i.billRef!!.lowercase(Locale.getDefault())
                                .contains(newText.lowercase(Locale.getDefault()))
                        ) {
                            mtampreceivablebleist.add(i)
                        }
                    }

                    // When nothing matches, the list is swapped for the no-data text.
                    if (mtampreceivablebleist.isEmpty()) {

                        rv_receivables.visibility = View.GONE
                        tv_nodata.visibility = View.VISIBLE

                    } else {
                        rv_receivables.visibility = View.VISIBLE
                        tv_nodata.visibility = View.GONE
                    }

                    // A fresh adapter is built and attached on every keystroke, so the following
                    // notifyDataSetChanged acts on that new adapter.
                    setAdapter(mtampreceivablebleist)
                    mReceivableAdapter.notifyDataSetChanged()
                } else {
                    // An empty query restores the full list, or an empty one if the load never
                    // succeeded.
                    rv_receivables.visibility = View.VISIBLE
                    tv_nodata.visibility = View.GONE
                    mtampreceivablebleist.clear()
                    setAdapter(receivablebleist ?: arrayListOf())
                    mReceivableAdapter.notifyDataSetChanged()
                }

                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })

        iv_share_rec.setOnClickListener {
            // Passes fixed card and dashboard values to the export request.
            getExcel(22, 1)
        }
    }

    private fun receivableByCustomerName() {
        mProgressBarDialog.showProgressBar(this)
        val param: HashMap<String, Any> = HashMap()
        // All three values must be set by init, or the !! throws before the request is sent.
        param["CompanyId"] = mCompanyID!!
        param["CustomerName"] = title!!
        param["Year"] = mCurrentyear!!
        RestClient.getRestService(this).ReceivablesByCustomerName(param)
            .enqueue(object : Callback<Receivable> {
                override fun onResponse(
                    call: Call<Receivable>,
                    response: Response<Receivable>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // The list is filled only by an HTTP 200 whose body has isError false. Any
                    // other code, an error flag or a network failure ends in showLoadError.
                    if (response.code() == 200) {
                        val data = response.body()
                        if (data!!.isError) {
                            showLoadError()
                        } else {
                            receivablebleist = data.model
                            setAdapter(receivablebleist!!)
                        }
                    } else {
                        showLoadError()
                    }
                }

                override fun onFailure(call: Call<Receivable>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    showLoadError()
                }
            })
    }

    /**
     * Shared error path. It hides the list, shows the no-data text and a short toast.
     */
    private fun showLoadError() {
        rv_receivables.visibility = View.GONE
        tv_nodata.visibility = View.VISIBLE
        Toast.makeText(this, "Unable to load receivables", Toast.LENGTH_SHORT).show()
    }

    /**
     * The parameter shadows the field of the same name, so the adapter gets whichever list the
     * caller passes.
     */
    private fun setAdapter(receivablebleist: ArrayList<ReceivableModel>) {
        mReceivableAdapter = ReceivableAdapter(applicationContext, receivablebleist)
        rv_receivables.adapter = mReceivableAdapter
    }

    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog.showProgressBar(this)
        val param: HashMap<String, Any> = HashMap()
        param["Accept"] = "application/vnd.ms-excel"
        param["Content-Type"] = "application/json"
        param["CompanyId"] = mCompanyID!!
        param["dashboard"] = dashboard
        param["cardName"] = cardName
        param["CustomerName"] = title!!
        param["Year"] = mCurrentyear!!
        RestClient.getRestService(this).DashboardExcelApi(param)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Retrofit gives a null body for non-2xx responses. In that case, and on
                    // failure, nothing is saved and no message is shown.
                    val mResponse = response.body()
                    if (mResponse != null) {
                        saveFile(mResponse)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    fun saveFile(body: ResponseBody): String {
        val f = Calendar.getInstance().time
        // The pattern orders the date as year, day, month. Exports for the same customer on the
        // same day therefore share a name and overwrite each other.
        val sdf = SimpleDateFormat("yyyy_dd_MM")
        val currentTime = sdf.format(f)

        var input: InputStream? = null
        try {
            input = body.byteStream()

            val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // The file goes into the public Downloads folder, named title plus date stamp plus
            // .xlsx.
            val fos =
                FileOutputStream(File(path, "$title$currentTime.xlsx"))
            val intent = Intent(Intent.ACTION_SEND)
            // The authority is the package name plus ".provider" and must match a provider
            // declared for this folder. Otherwise getUriForFile throws, which the catch below
            // turns into a toast.
            val uriForFile: Uri = FileProvider.getUriForFile(
                this,
                packageName.toString() + ".provider",
                File(path, "$title$currentTime.xlsx")
            )
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The chooser is requested before the response bytes are copied into the file below.
            startActivity(Intent.createChooser(intent, "Share using"))
            fos.use { output ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read: Int

                // Copies in 4 KiB chunks until read returns -1 at end of stream. use closes the
                // file stream even if a write throws.
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }

                output.flush()
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The response stream is closed whether the copy succeeds or fails.
            input?.close()
        }
        // Always returns an empty string, and getExcel ignores the result.
        return ""
    }

}
