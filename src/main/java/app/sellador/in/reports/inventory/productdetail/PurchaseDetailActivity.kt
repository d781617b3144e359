/*
 * Shows the purchase records for one item in a searchable list and can export them as a
 * spreadsheet to share. init takes the company, year and item name, then sends the purchase
 * request, and the callback stores the full list in purchaselist and binds it. Each change to the
 * search text filters purchaselist into mtamppurchaselistlist and binds a new adapter. The excel
 * icon posts the same company, item and year to the export endpoint, and saveFile writes the reply
 * to Downloads before opening a share chooser.
 */
package app.sellador.`in`.reports.inventory.productdetail

import android.annotation.SuppressLint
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
import app.sellador.`in`.reports.inventory.productdetail.adapter.PurchaseDetailAdapter
import app.sellador.`in`.reports.inventory.productdetail.model.Purchase
import app.sellador.`in`.reports.inventory.productdetail.model.PurchaseModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class PurchaseDetailActivity : BaseActivity() {

    /**
     * Item name from the "value" extra, used in the heading, as ItemName in both request bodies
     * and as the start of the export file name.
     */
    private var title:String? = null

    var mCompanyID: Int? = null
    var mCurrentyear: String? = null

    /**
     * Stays null until a 200 response whose isError is false; it is the full list that search
     * filters from and goes back to.
     */
    var purchaselist: ArrayList<PurchaseModel>? = null

    /**
     * Holds the search hits and is cleared on every query change, so the adapter bound to it sees
     * that same list change.
     */
    var mtamppurchaselistlist: ArrayList<PurchaseModel> = ArrayList()

    /**
     * Only setAdapter assigns this, and the search callbacks call notifyDataSetChanged only after
     * setAdapter has run.
     */
    lateinit var mPurchaseDetailAdapter: PurchaseDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_prchase_detail)

        init()
    }

    @SuppressLint("SetTextI18n")
    private fun init() {
        // The preference stores the id as text. An intent "companyId" extra, when present,
        // overrides it, and the preference value is only the fallback.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        // A non-null "year" extra wins over the stored current year.
        mCurrentyear = intent.getStringExtra("year") ?: mCurrentyear

        title = intent.getStringExtra("value")
        val tvTitlePay = findViewById<TextView>(R.id.tv_title_pay)
        tvTitlePay.text = "$title" + "\n Product Details"

        val svSearchRec = findViewById<SearchView>(R.id.sv_search_rec)
        svSearchRec.queryHint = "Search"

        val ivBackRec = findViewById<ImageView>(R.id.iv_back_rec)

        ivBackRec.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        val rvReceivables = findViewById<RecyclerView>(R.id.rv_receivables)
        rvReceivables.layoutManager = LinearLayoutManager(this)

        // The request is asynchronous, so the search listener below is attached before any data
        // arrives.
        invetoryPurchase()


        val searchView = findViewById<SearchView>(R.id.sv_search_rec)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }

            override fun onQueryTextChange(query: String?): Boolean {
                mtamppurchaselistlist.clear()

                if (!query.isNullOrEmpty()) {
                    // purchaselist is only assigned after a 200 response whose isError is false,
                    // so until then there is nothing to search.
                    for (data in purchaselist.orEmpty()) {
                        // A record is skipped only when none of the five fields contains the
                        // query. Amount is matched case-sensitively on its string form, and the
                        // others are lowercased, so "mar" matches a months value of "March".
                        if ((!data.financeYear!!.toLowerCase().contains(query.toLowerCase()))
                            && (!data.amount.toString().contains(query))
                            && (!data.months!!.toLowerCase().contains(query.toLowerCase()))
                            && (!data.qty!!.toLowerCase().contains(query.toLowerCase()))
                            && (!data.rate!!.toLowerCase().contains(query.toLowerCase()))
                        )
                            continue

                        mtamppurchaselistlist.add(data)
                    }

                    // No hits hides the list and shows the no-data text. Any hit does the reverse.
                    if (mtamppurchaselistlist.isEmpty()) {
                        val rvReceivable = findViewById<RecyclerView>(R.id.rv_receivables)
                        rvReceivable.visibility = View.GONE

                        val tvNodata = findViewById<TextView>(R.id.tv_nodata)
                        tvNodata.visibility = View.VISIBLE
                    } else {

                        val rvReceivable = findViewById<RecyclerView>(R.id.rv_receivables)
                        rvReceivable.visibility = View.VISIBLE

                        val tvNodata = findViewById<TextView>(R.id.tv_nodata)
                        tvNodata.visibility = View.GONE
                    }

                    // setAdapter creates a fresh adapter, so this notify only refreshes the one
                    // just attached.
                    setAdapter(mtamppurchaselistlist)
                    mPurchaseDetailAdapter.notifyDataSetChanged()


                }
                else {
                    // A cleared query restores the full list. If the fetch never succeeded, an
                    // empty list is bound instead.
                    val rvReceivable = findViewById<RecyclerView>(R.id.rv_receivables)
                    rvReceivable.visibility = View.VISIBLE

                    val tvNodata = findViewById<TextView>(R.id.tv_nodata)
                    tvNodata.visibility = View.GONE
                    mtamppurchaselistlist.clear()
                    setAdapter(purchaselist ?: arrayListOf())
                    mPurchaseDetailAdapter.notifyDataSetChanged()

                }
                return false
            }
        })

        val ivExcel = findViewById<ImageView>(R.id.iv_excel)

        ivExcel.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Passes cardName 6 and dashboard 10 to the export request.
                getExcel(6,10)
            }
        })
    }

    private fun invetoryPurchase() {

        // Both callbacks below dismiss this progress bar, whether the request succeeds or fails.
        mProgressBarDialog.showProgressBar(this)

        val body: HashMap<String, Any> = HashMap()
        body["CompanyId"] = mCompanyID!!
        body["ItemName"] = title!!
        body["Year"] = mCurrentyear!!


        RestClient.getRestService(this).PurchaseByItem(body).enqueue(object : Callback<Purchase> {
            override fun onResponse(call: Call<Purchase>, response: Response<Purchase>) {
                mProgressBarDialog.dismisProgressBar()
                val paybleReceivable: Purchase? = response.body()
                // Any other status code, or an isError flag, leaves the list unbound and shows
                // nothing to the user.
                if (response.code() == 200) {
                    if (!paybleReceivable!!.isError) {
                        purchaselist = paybleReceivable.model
                        setAdapter(purchaselist!!)
                    }
                }
            }

            override fun onFailure(call: Call<Purchase>, t: Throwable) {
                // A network failure only dismisses the progress bar, so the list stays empty.
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    /**
     * Each call builds a new adapter over the given list and attaches it to the RecyclerView.
     */
    private fun setAdapter(list: ArrayList<PurchaseModel>) {
        mPurchaseDetailAdapter = PurchaseDetailAdapter(applicationContext, list)
        findViewById<RecyclerView>(R.id.rv_receivables).adapter = mPurchaseDetailAdapter
    }

    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog.showProgressBar(this)

        val body: HashMap<String, Any> = HashMap()
        body["CompanyId"] = mCompanyID!!
        body["dashboard"] = dashboard
        body["cardName"] = cardName
        body["ItemName"] = title!!
        body["Year"] = mCurrentyear!!

        // Same company, item and year as the list request, plus the dashboard and cardName
        // numbers.
        RestClient.getRestService(this).DashboardExcelApi(body)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    // Retrofit gives a null body for unsuccessful responses, in which case nothing
                    // is saved.
                    response.body()?.let {
                        saveFile(it)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }

            })
    }

    // Writes the downloaded workbook to Downloads and offers it for sharing
    fun saveFile(body: ResponseBody):String {
        var input: InputStream? = null
        val c: Calendar = Calendar.getInstance()
        val date: Date = c.getTime()
        // The pattern gives year, day and month joined by underscores. It is appended straight
        // after the title with no separator to form the .xlsx name.
        val formatter: SimpleDateFormat = SimpleDateFormat("yyyy_dd_MM")
        val filedate: String = formatter.format(date)

        try {
            input = body.byteStream()

            val pdfFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),  title +filedate+".xlsx")

            val fileOutput = FileOutputStream(pdfFile)

            val intent = Intent(Intent.ACTION_SEND)

            // The content URI is built before the file is written. getUriForFile throws if the
            // file lies outside the paths configured for that authority, and the catch below
            // handles that.
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.provider",
                pdfFile
            )

            // use closes the output stream even if the copy throws. The input stream is closed
            // separately in finally.
            fileOutput.use { output ->

                val buffer = ByteArray(4 * 1024)

                var read: Int

                // Copies the body in 4 KB chunks until read returns -1 at end of stream.
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }

                output.flush()
            }

            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            // Without this flag the app chosen in the share chooser could not open the content
            // URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share using"))
        }catch (e:Exception){
            // Any failure here, from creating the file through starting the chooser, is logged and
            // reported with a short toast.
            Log.e("saveFile",e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        }
        finally {
            input?.close()
        }

        return ""
    }
}
