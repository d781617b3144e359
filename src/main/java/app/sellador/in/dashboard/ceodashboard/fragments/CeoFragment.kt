/*
 * Loads one company's dashboard charts into a list, then exports them, either one card at a time
 * as an Excel file or the whole list as a PDF built from a screenshot. callApi posts the company
 * id and keeps the returned model. setDashboardData then feeds the adapter and records the current
 * and previous year that later export requests reuse. Tapping a card maps its title to a
 * CeoCardName ordinal for getExcel, and callCeofun renders every row into one bitmap that is
 * base64 encoded and sent to getPdf. Each export response is written under Downloads and offered
 * through a share chooser, while the filter callbacks, swipe and retry controls all lead back to
 * callApi.
 */
package app.sellador.`in`.dashboard.ceodashboard.fragments

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.StrictMode
import android.util.Base64
import android.util.Log
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.dashboard.ceodashboard.models.CeoDashboardModel
import app.sellador.`in`.dashboard.ceodashboard.models.Year
import app.sellador.`in`.enums.CeoCardName
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import okhttp3.ResponseBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * onRefresh here only resets the paging counters; the swipe layout is given its own anonymous
 * listener in onViewCreated, and that listener is what reloads data.
 */
class CeoFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Built in onViewCreated around mChartList; setDashboardData replaces its content through
     * setChartList after each successful load.
     */
    lateinit var mChartlistadapter: DashboardChartAdapter
    var rootview: View? = null
    /**
     * currentYear of the first entry in the model's years, set by setDashboardData; it is null
     * until then, and getExcel and the view-all screen both read it.
     */
    var mCurrentyear: String? = null
    var myear: String? = null
    /**
     * Holds current and previous year joined by a comma, e.g. currentYear "X" and previousYear "Y"
     * give "X,Y"; getPdf sends it as Year.
     */
    var mCurrentPrivousyear: String? = null
    var itemCount = 0
    /**
     * Body of the last response with code 200; every reader dereferences it with !!, so it must be
     * set before setDashboardData or callCeofun runs.
     */
    var mCeoDashboardModel: CeoDashboardModel? = null
    /**
     * Paging counters: currentPage starts at 1, and only onRefresh and the delayed runnable in
     * setDashboardData touch these fields.
     */
    private var currentPage = 1

    private var isLoading = false
    private var isLastPage = false
    private val totalPage: Int = 5
    /**
     * Overwritten with the adapter's item count after each successful load.
     */
    private var itesize = 12
    /**
     * Read from the "companyId" preference string with toInt, which throws on a stored value that
     * is not an integer; callApi and getExcel require it non-null.
     */
    var mCompanyID: Int? = null
    var mCompanyName: String? = null
    /**
     * Tapped card title with spaces turned into underscores, e.g. "TOP CUSTOMERS" becomes
     * "TOP_CUSTOMERS"; saveFile puts it in the Excel file name.
     */
    var mCard: String? = null
    /**
     * mCompanyName, myear and mcurrency are reloaded from preferences at the start of each getPdf
     * call.
     */
    var mcurrency: String? = null


    private var layoutManager: LinearLayoutManager? = null
    var mYears: ArrayList<Year>? = null
    var mChartList = ArrayList<ChartModel>()


    companion object {
        // READING_PERMISSION is the request code used with EasyPermissions and named in
        // @AfterPermissionGranted on requestPermissions.
        private const val STORAGE_PERMISSION_CODE = 1
        private const val READING_PERMISSION = 101
        private const val OPEN_IMAGE_FILE_ACTION = 111
    }

    private var rv: RecyclerView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
    }

    /**
     * Order matters here: mCompanyID and the adapter must exist before callApi at the end, because
     * callApi dereferences the company id and its response feeds the adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootview = view
        layoutManager = LinearLayoutManager(context!!.applicationContext)
        view!!.findViewById<RecyclerView>(R.id.rv_chart).setLayoutManager(layoutManager)
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()

        // The card callbacks run on the UI thread from the adapter; mCard is stored before
        // getCardname so the Excel file name matches the tapped card.
        mChartlistadapter = DashboardChartAdapter(
            context!!.applicationContext, mChartList,
            object : IListFilterAction {
                override fun onCallFilterAction(
                    filter: String, isCustomer: Boolean, position: Int,
                    filterposition: Int, filterList: ArrayList<String>
                ) {
                    TODO("Not yet implemented")
                }

                override fun onClick(cardname: String) {
                    mCard = cardname.replace(" ", "_")
                    getCardname(cardname)
                }

                // The year extra is null when no load has succeeded yet.
                override fun onClickViewall(cardname: String) {
                    val intent = Intent(getContext(), CeoViewAllActivity::class.java)
                    intent.putExtra("title", cardname)
                    intent.putExtra("year", mCurrentyear)
                    intent.putExtra("companyId", mCompanyID)

                    startActivity(intent)
                }
            }
        )
        view.findViewById<RecyclerView>(R.id.rv_chart).setAdapter(mChartlistadapter)
        // Start with the list visible; failure callbacks swap it for cl_error_view and tv_error.
        rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
        rootview!!.cl_error_view.visibility = View.GONE
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is cleared at once; the progress dialog shown by callApi
                // covers the wait instead.
                rootview!!.mSwipeRefreshLayout.isRefreshing = false
                callApi()
            }
        })
        rootview!!.btnRetry.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                callApi()

            }
        })
        // Asks for WRITE_EXTERNAL_STORAGE up front because the screenshot and export paths write
        // to public Pictures and Downloads folders.
        requestPermissions(OPEN_IMAGE_FILE_ACTION)


        // Installs a VM policy with no checks enabled, replacing any VM policy already set for the
        // process.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        callApi()


    }


    override fun registerListener() {
        // clearAllFilter restores the stored company id and reloads. setFilterData reloads only
        // when the id changes and ignores filters entirely while mCompanyID is -1; e.g. current 5
        // with incoming 5 does nothing, and incoming 7 sets 7 and calls callApi.
        iFilterDataListener = object : IFilterDataListener {
            override fun clearAllFilter() {
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()

                callApi()
            }

            override fun setFilterData(companyID: Int, years: String, month: String) {
                if (mCompanyID == null || mCompanyID != -1) {
                    if (mCompanyID == null || mCompanyID != companyID) {
                        mCompanyID = companyID
                        callApi()

                    }
                }
            }
        }

    }

    /**
     * Requests the permission with the rationale string only when it is not held; when it is
     * already granted nothing happens.
     */
    @AfterPermissionGranted(READING_PERMISSION)
    fun requestPermissions(actionCode: Int) {
        if (!EasyPermissions.hasPermissions(context!!, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                this, resources.getString(R.string.write_permission),
                READING_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            );
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // For every granted entry it calls requestPermissions again, which then finds the
        // permission held and returns without asking.
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                this.requestPermissions(actionCode = OPEN_IMAGE_FILE_ACTION)
            }
        }

    }

    /*Check Permission */
    fun checkPermissions() {
        val permissions = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // When denied, asks through the framework with request code 0; the reply reaches
        // onRequestPermissionsResult above.
        if (ContextCompat.checkSelfPermission(context!!, permissions[0]) == PackageManager.PERMISSION_DENIED) {
            // Requesting the permission
            requestPermissions(permissions, 0)
        }
    }

    fun callApi() {
        // The dialog is dismissed in both callbacks. A response code other than 200 only dismisses
        // it and leaves the current view unchanged.
        mProgressBarDialog.showProgressBar(activity as BaseActivity)

        val map = HashMap<String, Any>()
        map["CompanyId"] = mCompanyID!!
        RestClient.getRestService(context!!.applicationContext).ceodashboard(map)
            .enqueue(object : Callback<CeoDashboardModel> {
                override fun onResponse(
                    call: Call<CeoDashboardModel>,
                    response: Response<CeoDashboardModel>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    if (response.code() == 200) {
                        mCeoDashboardModel = response.body()
                        setDashboardData()
                    }


                }

                // Shows the error view. Null or empty messages and unknown ones give the generic
                // text, while "no internet connection" or "timeout", compared after lowercasing,
                // are shown as received, so "Timeout" displays as "Timeout".
                override fun onFailure(call: Call<CeoDashboardModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE

                    if (t.message.isNullOrEmpty()) {
                        rootview!!.tv_error.text = "Oops! Something went wrong."

                    } else if (t.message.toString().toLowerCase() == "no internet connection") {
                        rootview!!.tv_error.text = t.message

                    } else if (t.message.toString().toLowerCase() == "timeout") {
                        rootview!!.tv_error.text = t.message
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }

            })

    }

    /**
     * Redraws from the stored model first, so mCeoDashboardModel must be set. The progress dialog
     * opened here stays up through screenshot, JPEG save and the PDF request until getPdf's
     * callback or savePdfFile dismisses it.
     */
    fun callCeofun() {

        setDashboardData()

        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val mRecyclerView = rootview!!.rv_chart
        getScreenshotFromRecyclerView(mRecyclerView)

    }

    /**
     * Restores the list view before checking isError. On success, CeoDashboardParsing turns the
     * model into chart items for the adapter and the first years entry sets both year fields;
     * get(0) throws when years is empty.
     */
    private fun setDashboardData() {


        rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
        rootview!!.cl_error_view.visibility = View.GONE
        if (!mCeoDashboardModel!!.isError) {

            if (mChartlistadapter != null) {

                mChartlistadapter.setChartList(
                    CeoDashboardParsing(
                        context!!.applicationContext, mCeoDashboardModel!!
                    ).parsedata()
                )
            }
            // The item view cache is sized from mChartList, the list given to the adapter at
            // construction.
            getView()!!.findViewById<RecyclerView>(R.id.rv_chart).setHasFixedSize(true)
            itesize = mChartlistadapter!!.getItemCount()
            getView()!!.findViewById<RecyclerView>(R.id.rv_chart)
                .setItemViewCacheSize(mChartList.size)
            mCurrentPrivousyear =
                mCeoDashboardModel!!.model.years.get(0).currentYear + ',' +
                        mCeoDashboardModel!!.model.years.get(0).previousYear
            mCurrentyear = mCeoDashboardModel!!.model.years.get(0).currentYear
            // Persists the current year under SharedPreferenceKeys.currentyear for reads outside
            // this fragment.
            iSharedPreference.setString(
                SharedPreferenceKeys.currentyear, mCurrentyear.toString()
            )

            // After 1500 ms the paging flags update; with currentPage 1 and totalPage 5,
            // isLastPage stays false and only isLoading is cleared.
            Handler().postDelayed(object : Runnable {
                override fun run() {
                    if (currentPage >= totalPage) isLastPage = true
                    isLoading = false
                }

            }, 1500)
        } else {
            rootview!!.mSwipeRefreshLayout.visibility = View.GONE
            rootview!!.cl_error_view.visibility = View.VISIBLE
            // The server's errorMessage is shown as text; a null becomes "null" through toString.
            rootview!!.tv_error.text = mCeoDashboardModel!!.errorMessage.toString()
        }


    }

    //Download pdf file method....
    private fun getPdf(encode: String) {
        // Any?.toString turns a missing preference into the text "null", so the three !! below
        // cannot fail; only mCurrentPrivousyear can.
        mCompanyName = iSharedPreference.getString("companyName", "").toString()
        myear = iSharedPreference.getString(SharedPreferenceKeys.lastsync, "").toString()
        mcurrency = iSharedPreference.getString(SharedPreferenceKeys.currency, "").toString()
        val map = HashMap<String, Any>()
        // Accept and Content-Type travel inside the same map as the data fields passed to
        // DashboardPdfApi.
        map["Accept"] = "application/pdf"
        map["Content-Type"] = "application/json"
        map["CompanyName"] = mCompanyName!!
        map["DashboardName"] = "CEODashboard"
        map["LastSync"] = myear!!
        // mCurrentPrivousyear must be set; a null throws here. It is set only by
        // setDashboardData.
        map["Year"] = mCurrentPrivousyear!!
        map["Currency"] = mcurrency!!
        map["base64String"] = encode


        RestClient.getRestService(context!!).DashboardPdfApi(
            map
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // Retrofit gives a null body for unsuccessful responses; that path only closes the
                // dialog and shows no message.
                val body = response.body()

                if (body != null) {
                    savePdfFile(body)

                } else {
                    mProgressBarDialog.dismisProgressBar()
                }

            }

            // Same message mapping as callApi's failure handler, and the chart list is hidden
            // behind the error view.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                rootview!!.cl_error_view.visibility = View.VISIBLE

                if (t.message.isNullOrEmpty()) {
                    rootview!!.tv_error.text = "Oops! Something went wrong."

                } else if (t.message.toString().toLowerCase() == "no internet connection") {
                    rootview!!.tv_error.text = t.message

                } else if (t.message.toString().toLowerCase() == "timeout") {
                    rootview!!.tv_error.text = t.message
                } else {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                }
            }
        })
    }

    private fun getExcel(cardName: Int) {
        // Needs mCompanyID and mCurrentyear set, so it works only after a successful load;
        // dashboard 2 and the card's enum ordinal identify the sheet requested.
        mProgressBarDialog.showProgressBar(activity as BaseActivity)

        val map = HashMap<String, Any>()
        map["Accept"] = "application/vnd.ms-excel"
        map["Content-Type"] = "application/json"
        map["CompanyId"] = mCompanyID!!
        map["dashboard"] = 2
        map["cardName"] = cardName
        map["Year"] = mCurrentyear!!

        RestClient.getRestService(context!!).DashboardExcelApi(
            map
        ).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // The dialog closes before the body is written, so saveFile runs with no progress
                // shown.
                mProgressBarDialog.dismisProgressBar()
                val body = response.body()

                // A null body, such as a non-2xx reply, produces no file and no message.
                if (body != null) {
                    saveFile(body)

                }

            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                rootview!!.cl_error_view.visibility = View.VISIBLE

                if (t.message.isNullOrEmpty()) {
                    rootview!!.tv_error.text = "Oops! Something went wrong."

                } else if (t.message.toString().toLowerCase() == "no internet connection") {
                    rootview!!.tv_error.text = t.message

                } else if (t.message.toString().toLowerCase() == "timeout") {
                    rootview!!.tv_error.text = t.message
                } else {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                }
            }
        })
    }

    private fun getCardname(cardName: String) {
        // Exact, case-sensitive title matches; titles are distinct so at most one getExcel call
        // fires, and an unmatched title does nothing. Each number sent is the enum's ordinal, so
        // reordering CeoCardName changes what is requested.
        if (cardName == "TOTAL SALES (YTD)") {
            getExcel(CeoCardName.TotalSales.ordinal)
        }
        if (cardName == "CURRENT & QUICK RATIO") {
            getExcel(CeoCardName.CurrentandQuickRatio.ordinal)
        }
        if (cardName == "PROFIT & LOSS") {
            getExcel(CeoCardName.ProfitAndLoss.ordinal)
        }
        if (cardName == "INCOME") {
            getExcel(CeoCardName.Income.ordinal)
        }
        if (cardName == "EXPENSE") {
            getExcel(CeoCardName.Expense.ordinal)
        }
        if (cardName == "ACCOUNT RECEIVABLES") {
            getExcel(CeoCardName.AccountsReceivables.ordinal)
        }
        if (cardName == "ACCOUNT PAYABLES") {
            getExcel(CeoCardName.AccountsPayables.ordinal)
        }
        // The only mixed-case title; it maps to NoofAccounts.
        if (cardName == "Bank Accounts") {
            getExcel(CeoCardName.NoofAccounts.ordinal)
        }
        if (cardName == "AVAILABLE FUNDS") {
            getExcel(CeoCardName.AvailableFunds.ordinal)
        }
        if (cardName == "MONTHLY SALES") {
            getExcel(CeoCardName.MonthlySales.ordinal)
        }
        if (cardName == "TOP CUSTOMERS") {
            getExcel(CeoCardName.TopCustomers.ordinal)
        }
        if (cardName == "MONTHLY PURCHASE") {
            getExcel(CeoCardName.MonthlyPurchase.ordinal)
        }
        if (cardName == "TOP SUPPLIERS") {
            getExcel(CeoCardName.TopSuppliers.ordinal)
        }
        if (cardName == "STOCK SUMMARY") {
            getExcel(CeoCardName.StockSummary.ordinal)
        }

    }

    /*refresh method: resets paging state*/
    override fun onRefresh() {
        // Nothing is fetched here.
        itemCount = 0
        currentPage = 1
        isLastPage = false


    }

    /**
     * Always writes Pictures/temp.jpg, replacing the previous screenshot. createNewFile sits
     * outside the try, so its IOException reaches the caller; the returned Uri holds a bare path
     * with no scheme.
     */
    private fun saveImageToExternalStorage(bitmap: Bitmap): Uri {
        // Get the external storage directory path
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Create a file to save the image
        val file = File(path, "temp.jpg")
        file.createNewFile()
        try {
            val stream: OutputStream = FileOutputStream(file)
            // Compress the bitmap and save in jpg format
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
            Log.e("", "Image saved successful.")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e("", "Error to save image.")
        }
        // Return the saved image uri
        return Uri.parse(file.absolutePath)
    }

    /**
     * Parses "dd MMM yyyy" with the default locale and reformats as year, hyphen, day of month,
     * dropping the month; input with day 07 gives the year followed by "-07". A mismatched input
     * throws ParseException.
     */
    private fun getForamtedDate(input: String): String {
        var dateformat = SimpleDateFormat("dd MMM yyyy")
        val parsed: Date = dateformat.parse(input)
        dateformat = SimpleDateFormat("yyyy-dd")
        return dateformat.format(parsed)
    }

    //Download Excel file method....
    fun saveFile(body: ResponseBody): String {
        // The name is "CEO_" + mCard + a yyyy_dd_MM stamp + ".xlsx", so year, day, month order;
        // two exports of one card on the same day share a name and the later overwrites.
        var c = Calendar.getInstance();
        var myDate = c.getTime();
        var sdf = SimpleDateFormat("yyyy_dd_MM")
        var finalDate = sdf.format(myDate)

        var input: InputStream? = null
        try {
            input = body.byteStream()

            val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)

            val file = File(path, "CEO_" + mCard + finalDate + ".xlsx")

            val fos = FileOutputStream(file)

            // FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
            // authority packageName + ".provider" covers this path. The chooser is started before
            // the bytes are copied below.
            val intent = Intent(Intent.ACTION_SEND)
            val uri = FileProvider.getUriForFile(
                context!!, context!!.packageName.toString() + ".provider", file
            )
            intent.type = "*/*"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share using"))
            // Copies in 4 KiB chunks until read returns -1; use closes the file stream and finally
            // closes the input. Any exception on this path is logged and reported with one toast.
            fos.use { output ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(context, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            input?.close()
        }
        // Returns an empty string on every path.
        return ""
    }

    /*
    * Shows a dialog whose save button stores and shares the Excel file
    */
    private fun showDialog(body: ResponseBody) {
        // Shows a titleless dialog whose save button dismisses it, toasts the Downloads location,
        // then calls saveFile with the body, which must not have been read yet.
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom__dailog)
        val btnok: Button = dialog.findViewById(R.id.btn_save)

        btnok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                Toast.makeText(
                    getContext(), "This Excel file is stored in your downloads folder",
                    Toast.LENGTH_SHORT
                ).show()

                saveFile(body)
            }
        })
        dialog.show()
    }

    /**
     * Renders every adapter position, not only visible rows, by creating a fresh holder, binding
     * it, measuring at the list's exact width with unbounded height, and capturing its drawing
     * cache. Rows of height 200, 300 and 100 give a 600-pixel image drawn at y 0, 200 and 500.
     */
    fun getScreenshotFromRecyclerView(view: RecyclerView): Bitmap {

        var bigBitmap: Bitmap? = null
        if (view.adapter != null) {
            val size = view.adapter!!.itemCount
            var height = 0
            val paint = Paint()
            var iHeight = 0
            // LruCache without a sizeOf override counts entries, so the capacity is maxMemory/8
            // entries rather than kilobytes; rows it evicts are skipped by the continue below.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

            // Use 1/8th of the available memory for this memory cache.
            val cacheSize = maxMemory / 8
            val bitmaCache: LruCache<String, Bitmap> = LruCache(cacheSize)
            for (i in 0 until size) {
                val holder =
                    view.adapter!!.createViewHolder(view, view.adapter!!.getItemViewType(i))
                view.adapter!!.onBindViewHolder(holder, i)
                holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                holder.itemView.layout(
                    0, 0, holder.itemView.measuredWidth,
                    holder.itemView.measuredHeight
                )
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                val drawingCache: Bitmap? = holder.itemView.drawingCache
                if (drawingCache != null) {
                    bitmaCache.put(
                        i.toString(), drawingCache
                    )
                }
                // Height counts every row even when its drawing cache was null, leaving white gaps
                // for those rows.
                height += holder.itemView.measuredHeight
            }
            // With no rows the height is 0 and createBitmap throws; with a null adapter bigBitmap
            // stays null and the !! below throws.
            bigBitmap = Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.ARGB_8888)
            val bigCanvas = Canvas(bigBitmap)
            bigCanvas.drawColor(Color.WHITE)
            for (i in 0 until size) {
                val bitmap: Bitmap = bitmaCache.get(i.toString()) ?: continue
                bigCanvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
                iHeight += bitmap.height
                // Each cached row bitmap is recycled once drawn and cannot be used again.
                bitmap.recycle()
            }

        }
        Toast.makeText(getContext(), "Took a ss", Toast.LENGTH_SHORT).show()
        // Saves the JPEG copy, then Convertbse64 starts the PDF request; the bitmap is returned
        // after both calls are made.
        saveImageToExternalStorage(bigBitmap!!)
        Convertbse64(bigBitmap)
        return bigBitmap
    }

    /**
     * PNG ignores the quality argument. Base64.DEFAULT inserts line breaks into the output, and
     * getPdf sends the string as base64String.
     */
    private fun Convertbse64(bitmap: Bitmap) {
        val byteArrayOutputStream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
        val imagebase64: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
        getPdf(imagebase64);

    }

    //Current date formatted for file names
    private fun getdate(): String {
        // Uses the same yyyy_dd_MM stamp as saveFile.
        var c = Calendar.getInstance();
        var myDate = c.getTime();
        var sdf = SimpleDateFormat("yyyy_dd_MM")
        var finalDate = sdf.format(myDate)
        return finalDate
    }

    fun savePdfFile(body: ResponseBody): String {
        var input: InputStream? = null
        try {
            input = body.byteStream()

            val path =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            // PDFs made on the same day share this name; createNewFile then returns false and
            // FileOutputStream truncates the old file.
            val file = File(path, "CEO" + getdate() + ".pdf")
            file.createNewFile()
            val fos = FileOutputStream(file)

            // The progress dialog from callCeofun closes here before sharing; the catch closes it
            // again on error.
            mProgressBarDialog.dismisProgressBar()
            val intent = Intent(Intent.ACTION_SEND)
            val uri = FileProvider.getUriForFile(
                context!!, context!!.packageName.toString() + ".provider", file
            )
            intent.type = "application/pdf"
            intent.putExtra(Intent.EXTRA_STREAM, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share using"))

            fos.use { output ->
                val buffer = ByteArray(4 * 1024) // or other buffer size
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            mProgressBarDialog.dismisProgressBar()
            Toast.makeText(context, "Unable to save the PDF file", Toast.LENGTH_SHORT).show()
        } finally {
            input?.close()
        }
        return ""
    }

}
