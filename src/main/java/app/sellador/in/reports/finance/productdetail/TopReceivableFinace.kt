/*
 * Shows the receivables for one customer, fetched from the server for the current company and
 * year, in a searchable list, and can export them as a spreadsheet to share. onCreate calls init,
 * which reads the company id and year and takes the customer name from the intent. It then starts
 * the fetch and attaches the search and export handlers. The fetched list is kept whole in
 * receivablebleist. Each search rebuilds mtampreceivablebleist from it and installs a fresh
 * adapter. The export writes the downloaded body into the Downloads folder and offers it through a
 * FileProvider share chooser.
 */
package app.sellador.`in`.reports.finance.productdetail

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
import app.sellador.`in`.dashboard.productdetail.adapter.ReceivableAdapter
import app.sellador.`in`.dashboard.productdetail.model.Receivable
import app.sellador.`in`.dashboard.productdetail.model.ReceivableModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import kotlinx.android.synthetic.main.activity_top_receivable_finace.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar

class TopReceivableFinace : BaseActivity() {

    /*Local Variable*/

    var mCompanyID: Int? = null
    /**
     * Year read from shared preferences and sent as "Year" in both the list and the export
     * requests.
     */
    var mCurrentyear: String? = null

    /**
     * Full unfiltered list from the last successful response; stays null until then, so a search
     * before loading finds nothing.
     */
    var receivablebleist: ArrayList<ReceivableModel>? = null
    lateinit var mReceivableAdapter: ReceivableAdapter;

    var title: String? = null

    /**
     * Reused buffer for search hits, cleared and refilled on every query change.
     */
    var mtampreceivablebleist = ArrayList<ReceivableModel>()


    /*Local Variable*/



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top_receivable_finace)
        init()
    }



    /*Method to init all local object*/

    private fun init() {

        // The stored company id is kept as text and converted here, then used as the default when
        // the intent carries no "companyId" extra.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt();
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        // The "value" extra is the customer name: it forms the title, the "CustomerName" request
        // parameter and the start of the export file name.
        title = intent.getStringExtra("value");
        tv_title_pay.text = title + "\n Product Details"

        sv_search_rec.queryHint = "Search"

        iv_back_rec.setOnClickListener { finish() }

        rv_receivables.layoutManager = LinearLayoutManager(this)

        // The fetch is asynchronous, so the list may still be empty when the search listener below
        // first fires.
        finaceReceivableByCustomerName()

        sv_search_rec.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(query: String?): Boolean {

                mtampreceivablebleist.clear()
                if (!query.isNullOrEmpty())
                {

                    receivablebleist?.forEach {

                        // Rows missing any of these four text fields are skipped even if their
                        // amount would match, which keeps the non-null assertions on the next line
                        // from failing.
                        if (!it.billRef.isNullOrEmpty() && !it.billDue.isNullOrEmpty()&& !it.billDate.isNullOrEmpty()&&!it.financeYear.isNullOrEmpty()) {

                            // Text fields match case-insensitively, while amount and billOverdue
                            // match on their plain toString form; for example, the query "INV"
                            // matches a billRef of "inv-12" because both sides are lowercased.
                            if (it.financeYear?.toLowerCase()!!.contains(query.toLowerCase()) || it.amount.toString().contains(query)|| it.billDate?.toLowerCase()!!.contains(query.toLowerCase()) ||it.billOverdue.toString().contains(query)|| it.billDue?.toLowerCase()!!.contains(query.toLowerCase()) || it.billRef?.toLowerCase()!!.contains(query.toLowerCase())) {
                                mtampreceivablebleist.add(it)
                            }

                        }



                    }

                    // The empty-state text replaces the list whenever a non-empty query has no
                    // hits.
                    if (mtampreceivablebleist.size == 0) {
                        rv_receivables.visibility = View.GONE
                        tv_nodata.visibility = View.VISIBLE
                    } else {
                        rv_receivables.visibility = View.VISIBLE
                        tv_nodata.visibility = View.GONE
                    }

                    // A new adapter is built for each keystroke instead of mutating the existing
                    // one.
                    setAdapter(mtampreceivablebleist)

                    mReceivableAdapter.notifyDataSetChanged()
                    return false
                }
                else
                {
                    rv_receivables.visibility = View.VISIBLE
                    tv_nodata.visibility = View.GONE
                    mtampreceivablebleist.clear()

                    // Clearing the query restores the full list, or an empty one if nothing has
                    // loaded yet.
                    setAdapter(receivablebleist ?: ArrayList())

                    mReceivableAdapter.notifyDataSetChanged()

                    return false

                }
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }


        })

        iv_excel.setOnClickListener {
            getExcel(6, 7)
        }

    }
    /*Method to init all local object*/


    /*Method to get Receviable Api*/
    private fun finaceReceivableByCustomerName() {
        mProgressBarDialog.showProgressBar(this)
        val permissionParams = HashMap<String, Any>()
        permissionParams["CompanyId"] = mCompanyID!!
        permissionParams["CustomerName"] = title!!
        permissionParams["Year"] = mCurrentyear!!

        RestClient.getRestService(this).ReceivablesByCustomerName(permissionParams).enqueue(object : Callback<Receivable> {
            override fun onResponse(call: Call<Receivable>, response: Response<Receivable>) {
                mProgressBarDialog.dismisProgressBar()
                // Only an HTTP 200 whose body reports no error replaces the list; any other
                // outcome leaves the screen unchanged with no message.
                if (response.code() == 200) {

                    val mreceivable = response.body() as Receivable


                    if (!mreceivable.isError) {
                        receivablebleist = mreceivable.model
                        setAdapter(receivablebleist!!)
                    }
                }
            }

            // Network failures only close the progress dialog.
            override fun onFailure(call: Call<Receivable>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }
    /*Method to get Receviable Api*/


    /*Method to set adapter*/
    private fun setAdapter(list: ArrayList<ReceivableModel>){
        mReceivableAdapter = ReceivableAdapter(applicationContext, list)
        rv_receivables.adapter = mReceivableAdapter
    }
    /*Method to set adapter*/


    /*Method to get excel file*/

    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog.showProgressBar(this)
        val permissionParams = HashMap<String, Any>()
        // These header-like values go into the same parameter map as the query values for
        // DashboardExcelApi.
        permissionParams["Accept"] = "application/vnd.ms-excel"
        permissionParams["Content-Type"] = "application/json"
        permissionParams["CompanyId"] = mCompanyID!!
        permissionParams["dashboard"] = dashboard
        permissionParams["cardName"] = cardName
        permissionParams["CustomerName"] = title!!
        permissionParams["Year"] = mCurrentyear!!

        RestClient.getRestService(this).DashboardExcelApi(permissionParams).enqueue(object :
                Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                mProgressBarDialog.dismisProgressBar()
                val writtenToDisk: ResponseBody? = response.body()
                // Retrofit returns a null body for unsuccessful responses, so in that case nothing
                // is saved and no message is shown.
                if (writtenToDisk != null) {
                    saveFile(writtenToDisk)
                }


            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    fun saveFile(body: ResponseBody): String {
        // The stamp orders year, day, then month, so a second export for the same customer on the
        // same day reuses the file name and overwrites the earlier file.
        val timeStamp: String = SimpleDateFormat("yyyy_dd_MM").format(Calendar.getInstance().getTime())
        var inputStream: InputStream? = null
        try {
            inputStream = body.byteStream()
            val futureStudioIconFile =
                    File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), title+timeStamp + ".xlsx")
            val fos = FileOutputStream(futureStudioIconFile)
            val intent = Intent(Intent.ACTION_SEND)
            // The authority must match a FileProvider declared as package name plus ".provider",
            // and the Downloads path must be covered by its paths, or this call throws and the
            // catch below reports the failure.
            val contentUri = FileProvider.getUriForFile(
                    this, packageName.toString() + ".provider", futureStudioIconFile)

            // Copy the response into the file in 4 KB chunks
            fos.use { output ->
                val data = ByteArray(4096)
                var count: Int
                // read fills up to 4096 bytes and returns -1 at end of stream; only the count
                // actually read is written each pass.
                while (inputStream!!.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                }
                output.flush()
            }


            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
            // Without this grant, the receiving app could not open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share using"))

        } catch (e: Exception) {
            // Any failure is logged and reported to the user; the share chooser is not shown.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The response stream is closed whether or not the copy succeeded; the file stream is
            // already closed by use.
            inputStream?.close()
        }
        return ""

    }
    /*Method to get excel file*/

}
