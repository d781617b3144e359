/*
 * Shows one product's sales rows for a company and year, filters them as the user types, and
 * exports a spreadsheet that is saved to Downloads and then shared. init resolves the company id,
 * year and product name, then starts the list request. salesbyProduct stores the server rows in
 * saleslist. The search listener copies matching rows into mtampsaleslist and shows them. The
 * excel icon calls getExcel, which passes a non-null response body to saveFile.
 */
package app.sellador.`in`.reports.sales.productdetail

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
import app.sellador.`in`.reports.sales.productdetail.model.SalesByProduct
import app.sellador.`in`.reports.sales.productdetail.model.SalesByProductAdapter
import app.sellador.`in`.reports.sales.productdetail.model.SalesModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import kotlinx.android.synthetic.main.activity_salesby_product_detail.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar

class SalesbyProductDetailActivity : BaseActivity() {
    lateinit var mSalesByProductAdapter: SalesByProductAdapter
    var saleslist: ArrayList<SalesModel>? = null
    var mCompanyID: Int?=null
    var mCurrentyear:String?=null
    var mtampsaleslist = ArrayList<SalesModel>()
    var title: String?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salesby_product_detail)
        init()
    }

    private fun init() {
        // The stored companyId must parse as an Int, or toInt throws before the intent extra is
        // read.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        // The preference value is only the default here. A "companyId" extra, when present,
        // replaces it.
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        // With no "year" extra, the year from preferences is kept.
        mCurrentyear = intent.getStringExtra("year") ?: mCurrentyear
        // The product name becomes ItemName in both requests and the prefix of the exported file
        // name. The later !! calls need it to be non-null.
        title = intent.getStringExtra("value")
        tv_title_sal.text = "${title}"+"\n Product Details"
        sv_search_rec.setQueryHint("Search")
        iv_back_rec.setOnClickListener { finish() }
        rv.layoutManager =LinearLayoutManager(this)
        salesbyProduct()

        sv_search_rec.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            // A row matches if financeYear, months, qty or rate contains the query, ignoring case,
            // or if amount's text contains the query exactly as typed. For example, "apr" matches
            // a months value of "April". A null in any of the four string fields throws through
            // !!.
            override fun onQueryTextChange(query: String?): Boolean {
                mtampsaleslist.clear()
                if (!query.isNullOrEmpty()) {
                    for (model in saleslist.orEmpty()) {
                        if (model.financeYear!!.toLowerCase().contains(query.toLowerCase()) || model.amount.toString().contains(query) || model.months!!.toLowerCase().contains(query.toLowerCase())
                            || model.qty!!.toLowerCase().contains(query.toLowerCase()) || model.rate!!.toLowerCase().contains(query.toLowerCase())) {
                            mtampsaleslist.add(model)
                        }
                    }
                    // With no matches, the list is hidden and the no-data text is shown instead.
                    if(mtampsaleslist.isEmpty()){
                        rv.visibility = View.GONE
                        tv_nodata.visibility = View.VISIBLE
                    }
                    else{
                        rv.visibility = View.VISIBLE
                        tv_nodata.visibility = View.GONE
                    }
                    // A new adapter is built over the filtered copy on every change. saleslist
                    // itself is never modified by filtering.
                    setAdapter(mtampsaleslist)
                    mSalesByProductAdapter!!.notifyDataSetChanged()
                }
                else {
                    // An empty query restores the full list. If the list has not loaded yet, an
                    // empty list is shown.
                    rv.visibility = View.VISIBLE
                    tv_nodata.visibility = View.GONE
                    mtampsaleslist.clear()
                    setAdapter(saleslist ?: ArrayList())
                    mSalesByProductAdapter!!.notifyDataSetChanged()
                }
                // Returning false leaves the SearchView's default handling in place.
                return false
            }

        })

        // Sends cardName 8 and dashboard 6, together with the same company, item and year as the
        // list request.
        iv_excel.setOnClickListener { getExcel(8,6) }
    }

    private fun salesbyProduct() {
        mProgressBarDialog.showProgressBar(this)
        val hashMap =HashMap<String,Any>()
        // The request body keys must match what the server expects. The !! calls rely on init
        // having set all three values.
        hashMap.put("CompanyId",mCompanyID!!)
        hashMap.put("ItemName", title!!)
        hashMap.put("Year",mCurrentyear!!)
        RestClient.getRestService(this).SalesByProductItemwise(hashMap).enqueue(object: Callback<SalesByProduct> {
            override fun onResponse(call: Call<SalesByProduct>, response: Response<SalesByProduct>) {
                // The progress dialog is dismissed on both the response path and the failure path.
                // A failure shows nothing else.
                mProgressBarDialog.dismisProgressBar()
                // The list is filled only on HTTP 200 with isError false. Otherwise saleslist
                // stays null, and the search callbacks treat it as empty.
                if (response.code() == 200) {
                    // The body is assumed non-null after a 200. A null body makes this cast throw.
                    var model = response.body() as SalesByProduct
                    if(!model.isError){
                        saleslist = model.model
                        setAdapter(saleslist!!)
                    }

                }
            }

            override fun onFailure(call: Call<SalesByProduct>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }

        })
    }

    /**
     * Each call replaces the adapter, so the RecyclerView always shows exactly the list passed in.
     */
    private fun setAdapter(list: ArrayList<SalesModel>) {
        mSalesByProductAdapter = SalesByProductAdapter(this, list)
        rv.adapter = mSalesByProductAdapter
    }


    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog.showProgressBar(this)
        val hashMap =HashMap<String,Any>()
        hashMap.put("CompanyId",mCompanyID!!)
        hashMap.put("dashboard", dashboard)
        hashMap.put("cardName", cardName)
        hashMap.put("ItemName",title!!)
        hashMap.put("Year", mCurrentyear!!)
        RestClient.getRestService(this).DashboardExcelApi(hashMap).enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>, response: Response<ResponseBody>
            ) {
                // Only a non-null body reaches saveFile. A non-2xx response or a failure just
                // closes the dialog.
                mProgressBarDialog.dismisProgressBar()
                when {
                    response.body() != null -> {
                        saveFile(response.body()!!)
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Writes the body to Downloads as the title followed by a year_day_month stamp and ".xlsx". It
     * then opens a share chooser for that file. The result is always an empty string.
     */
    fun saveFile(body: ResponseBody): String {
        var input: InputStream? = null
        try {
            val calender = Calendar.getInstance();
            val mDateOfCall = calender.time
            val mFormDate = SimpleDateFormat("yyyy_dd_MM")
            val mCallTime = mFormDate.format(mDateOfCall)
            input = body.byteStream()
            val path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
            val fileName = "${title}"+mCallTime+".xlsx"
            val fos = FileOutputStream(File(path,fileName))
            val shareIntent12 = Intent(Intent.ACTION_SEND)
            // The authority must match a FileProvider declared for this package. Any exception
            // from here on is logged and reported, and the chooser is not shown.
            val photoUri12 =
                FileProvider.getUriForFile(this, "$packageName.provider", File(path,fileName))
            fos.use { output ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read: Int
                // Copies the stream in 4 KB chunks until read returns -1. Only the bytes read in
                // each pass are written.
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
            shareIntent12.type = "*/*"
            shareIntent12.putExtra(Intent.EXTRA_STREAM, photoUri12)
            // The read grant lets the chosen app open the content URI without storage permission.
            shareIntent12.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent12, "Share using"))

        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The response stream is closed whether the copy succeeded or threw.
            input?.close()
        }
        return ""
    }


}
