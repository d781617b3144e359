/*
 * Shows the expense rows for one named sub-group and year, fetched from a finance endpoint, and
 * lets the user filter them locally or export them as an Excel sheet. init resolves the company
 * id, year and name from shared preferences and intent extras, then wires the views and starts
 * expenseDetail, which fills expenselist when the call succeeds. Each search keystroke rebuilds
 * mtampexpenselist from expenselist and swaps in a fresh adapter via setAdapter. The Excel icon
 * runs getExcel, whose response body goes to saveFile to be written to Downloads and shared.
 */
package app.sellador.`in`.reports.finance.productdetail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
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
import app.sellador.`in`.reports.finance.productdetail.adapter.ExpenseDetailAdapter
import app.sellador.`in`.reports.finance.productdetail.model.Expense
import app.sellador.`in`.reports.finance.productdetail.model.ExpenseModel
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_expense_detail_finace.*
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExpenseDetailFinace : BaseActivity() {
    var mCompanyID: Int? = null
    var title: String? = null
    var mCurrentyear: String? = null
    /**
     * Stays null until the first successful fetch, so the search code treats it as empty until
     * then.
     */
    var expenselist: ArrayList<ExpenseModel>? = null
    /**
     * Reusable buffer for search results, cleared and refilled on every query change.
     */
    var mtampexpenselist: ArrayList<ExpenseModel> = arrayListOf()
    /**
     * Assigned only in setAdapter, which both search branches call before notifying it.
     */
    lateinit var mExpenseDetailAdapter: ExpenseDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expense_detail_finace)

        init()
    }

    private fun init() {
        // The preference holds the id as text, so it must be numeric for toInt to succeed.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        // The preference value is only the fallback: a "companyId" extra in the intent replaces
        // it.
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = iSharedPreference.getString(SharedPreferenceKeys.currentyear, "").toString()
        // Same fallback rule for the year: the "year" extra wins when present, otherwise the
        // stored current year is kept.
        mCurrentyear = intent.getStringExtra("year") ?: mCurrentyear
        // This name appears in the header, is sent as the request's Name field and becomes the
        // prefix of the exported file name.
        title = intent.getStringExtra("value")
        val mipy: TextView = findViewById(R.id.tv_title_pay)
        mipy.text = "$title\n Product Details"

        val mdate: SearchView = findViewById(R.id.sv_search_rec)
        mdate.queryHint = "Search"

        val mBack: ImageView = findViewById(R.id.iv_back_rec)
        mBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val mrc: RecyclerView = findViewById(R.id.rv_receivables)
        mrc.layoutManager = LinearLayoutManager(this)

        // The fetch is asynchronous, so the list may still be empty when the search listener below
        // is registered.
        expenseDetail()

        val msearchrec: SearchView = findViewById(R.id.sv_search_rec)
        msearchrec.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                return false
            }


            @SuppressLint("NotifyDataSetChanged")
            override fun onQueryTextChange(query: String?): Boolean {
                // Results are rebuilt from scratch on each keystroke rather than narrowed from the
                // previous result.
                mtampexpenselist.clear()
                if (query.isNullOrEmpty()) {
                    rv_receivables.visibility = View.VISIBLE
                    tv_nodata.visibility = View.GONE
                    mtampexpenselist.clear()
                    // Clearing the query shows the full list again, or an empty one while the
                    // fetch has not filled expenselist.
                    setAdapter(expenselist ?: arrayListOf())
                    mExpenseDetailAdapter.notifyDataSetChanged()

                } else {
                    // Match on finance year, amount, month or quarter
                    for (i in expenselist.orEmpty()) {
                        // Text fields are compared in lower case, so "q1" matches a quarterName of
                        // "Q1". The amount is matched on its plain toString form. financeYear,
                        // monthsName and quarterName are asserted non-null, so a row missing any
                        // of them throws here.
                        val Lowerfinace = i.financeYear!!.lowercase()

                        if (Lowerfinace.contains(query!!.lowercase()) || (i.amount.toString()
                                .contains(query))
                            || i.monthsName!!.lowercase().contains(query!!.lowercase())
                            || i.quarterName!!.lowercase().contains(query!!.lowercase())
                        ) {
                            mtampexpenselist.add(i)
                        }

                    }
                    // With no matches, the list is hidden and the no-data label is shown instead.
                    if (mtampexpenselist.isEmpty()) {
                        rv_receivables.visibility = View.GONE
                        tv_nodata.visibility = View.VISIBLE
                    } else {
                        rv_receivables.visibility = View.VISIBLE
                        tv_nodata.visibility = View.GONE
                    }

                    setAdapter(mtampexpenselist)
                    mExpenseDetailAdapter.notifyDataSetChanged()
                }
                // Returning false leaves the SearchView's default handling in place.
                return false

            }
        })

        val mExcel: ImageView = findViewById(R.id.iv_excel)
        mExcel.setOnClickListener {
            // The two numbers are sent as cardName and dashboard in the export request.
            getExcel(5, 9)
        }

    }

    private fun expenseDetail() {
        // Both callbacks dismiss this progress bar, so it clears on success and on failure alike.
        mProgressBarDialog.showProgressBar(this)

        // The asserted values must already be set by init, otherwise building the request throws.
        val expenseDetailRequest =
            hashMapOf<String, Any>(
                "CompanyId" to mCompanyID!!,
                "Name" to title!!,
                "Year" to mCurrentyear!!
            )

        val mCall = RestClient.getRestService(this)?.FinanceExpenseBySubGroup(expenseDetailRequest)
        mCall?.enqueue(object : Callback<Expense> {
            override fun onResponse(call: Call<Expense>, response: Response<Expense>) {
                mProgressBarDialog.dismisProgressBar()
                // A non-200 status or a response flagged isError leaves the current list and
                // adapter unchanged, with no message to the user.
                if (response.code() == 200) {
                    val res: Expense = response.body()!!
                    if (res.isError == false) {
                        expenselist = res.model
                        // A new adapter replaces the old one rather than updating it in place.
                        setAdapter(expenselist!!)
                    }
                }
            }

            override fun onFailure(call: Call<Expense>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }

        })
    }

    private fun setAdapter(expenselist: ArrayList<ExpenseModel>) {
        // The adapter gets the application context, not the activity.
        val context = applicationContext
        mExpenseDetailAdapter = ExpenseDetailAdapter(context, expenselist)
        val rv: RecyclerView = findViewById(R.id.rv_receivables)
        rv!!.adapter = mExpenseDetailAdapter
    }

    private fun getExcel(cardName: Int, dashboard: Int) {
        mProgressBarDialog.showProgressBar(this)
        val param: HashMap<String, Any> = HashMap()
        // The header-like entries travel in the same map as the body fields passed to
        // DashboardExcelApi.
        param.put("Accept", "application/vnd.ms-excel")
        param.put("Content-Type", "application/json")
        param.put("CompanyId", mCompanyID!!)
        param.put("dashboard", dashboard)
        param.put("cardName", cardName)
        param.put("Name", title!!)
        param.put("Year", mCurrentyear!!)

        val Exceldownload = RestClient.getRestService(this)?.DashboardExcelApi(param)
        Exceldownload?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>,
            ) {
                mProgressBarDialog.dismisProgressBar()
                // When the body is null, nothing is saved and no message is shown.
                if (response.body() != null) {
                    saveFile(response.body()!!)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
            }
        })
    }

    // Writes the downloaded sheet to Downloads and offers it through a share chooser
    fun saveFile(body: ResponseBody): String {
        val calendar = Calendar.getInstance()
        val time = calendar.time
        // The pattern orders year, day, then month, so a title of "Rent" gives a file named Rent
        // followed by that date and ".xlsx". A second export of the same title on the same day
        // reuses the name and overwrites the file.
        val format = SimpleDateFormat("yyyy_dd_MM")
        val date = format.format(time)

        var input: InputStream? = null
        try {
            input = body.byteStream()

            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                title + date + ".xlsx"
            )


            val fos = FileOutputStream(file)

            val shareIntent = Intent(Intent.ACTION_SEND)
            // The URI is built from the file path before any bytes are written. Its authority is
            // the package name plus ".provider", which must match a FileProvider declared for the
            // app.
            val photoURI: Uri = FileProvider.getUriForFile(
                this@ExpenseDetailFinace,
                this@ExpenseDetailFinace.packageName.toString() + ".provider",
                file
            )

            // use closes the output stream even if copying fails. The loop copies in 4 KB chunks
            // until read returns -1 at end of stream.
            fos.use { output ->
                val buffer = ByteArray(4 * 1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }

            shareIntent.type = "*/*"
            shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI)
            // This flag lets the receiving app read the file through the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(shareIntent, "Share using"))


            // Both the success and the failure path return an empty string.
            return ""
        } catch (e: Exception) {
            // On any failure the error is logged and reported, and no share chooser is shown.
            Log.e("saveFile", e.toString())
            Toast.makeText(this, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The response stream is closed whether the copy succeeded or threw.
            input?.close()
        }
        return ""
    }
}
