/*
 * Shows one company's dashboard as a list of chart cards, loaded from the today-dashboard service,
 * and exports either a single card as a spreadsheet or the whole list as a PDF. callApi sends the
 * company id, keeps the returned model and passes it to setDashboard, which parses it into the
 * adapter and records the year pair from the first entry of the model's years list. A card tap
 * goes through getCardname to getExcel, whose response saveFile writes to Downloads. callTodayfun
 * redraws every card into one bitmap, base64-encodes it for getPdf, and savePdfFile stores the
 * returned PDF. Both exports read the year fields, so they need an earlier successful load; any
 * failed request swaps the list for the error view.
 */
package app.sellador.`in`.dashboard.todaydashboard.fragments

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.util.Log
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.dashboard.todaydashboard.models.TodayDashboardModel
import app.sellador.`in`.enums.TodayCardName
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
import java.util.UUID

import okhttp3.ResponseBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Relies on the base fragment for iSharedPreference, mProgressBarDialog and the
 * iFilterDataListener slot that registerListener fills.
 */
class TodayDashboardFragment : BaseFragment() {

    companion object {
        private const val STORAGE_PERMISSION_CODE = 1
        private const val READING_PERMISSION = 101
        private const val OPEN_IMAGE_FILE_ACTION = 111
    }
    private var itesize:Int=12
    /**
     * The same list object is handed to the adapter at construction; later loads replace the
     * adapter's data through setChartList instead of mutating this field.
     */
    var mChartList: ArrayList<ChartModel>? = ArrayList()
    var rootview: View? = null
    /**
     * Sent in every dashboard and Excel request; a value of -1 makes the filter callback ignore
     * company changes entirely.
     */
    var mCompanyID: Int? = null
    var mTodayDashboardModel: TodayDashboardModel? = null
    var mCompanyName: String? = null
    var myear: String? = null
    /**
     * Set only by setDashboard from the first years entry and used as Year by getExcel and the
     * view-all screen, so it stays null until a load succeeds.
     */
    var mCurrentyear:String?=null
    /**
     * Holds the current and previous year joined by a comma, e.g. "2024" and "2023" give
     * "2024,2023", and is sent as Year in the PDF request.
     */
    var mCurrentPrivousyear:String?=null
    lateinit var mChartlistadapter: DashboardChartAdapter
    var mcurrency:String?=null
    /**
     * Card title with spaces replaced by underscores, e.g. "CASH FLOW" becomes "CASH_FLOW";
     * saveFile puts it into the spreadsheet file name.
     */
    var mCard:String?=null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        val chartlist = rootview!!.findViewById<RecyclerView>(R.id.rv_chart)
        chartlist.layoutManager = LinearLayoutManager(context!!.applicationContext)
        // The stored id is kept as a string and parsed here, so an empty or non-numeric value
        // throws NumberFormatException while the view is being created.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()


        // Setup chart mChartlistadapter
        mChartlistadapter = DashboardChartAdapter(context!!.applicationContext, mChartList!!, object : IListFilterAction {
            // Passes the card title, the current year and the company id to TodayViewAllActivity;
            // the year is null if no dashboard load has succeeded yet.
            override fun onClickViewall(cardname: String) {
                val intent: Intent = Intent(context, TodayViewAllActivity::class.java)
                intent.putExtra("title", cardname)
                intent.putExtra("year", mCurrentyear)
                intent.putExtra("companyId", mCompanyID)
                startActivity(intent)
            }

            override fun onCallFilterAction(filter: String, isCustomer: Boolean, position: Int, filterposition: Int, filterList: ArrayList<String>) {
                TODO("Not yet implemented")
            }

            // mCard has to be set before getCardname starts the request, because saveFile reads it
            // only when the spreadsheet response arrives.
            override fun onClick(cardname: String) {
                mCard=cardname.replace(" ", "_")
                getCardname(cardname)
            }
        })
        // This is the same RecyclerView as chartlist, looked up again by id.
        val topselling = rootview!!.findViewById<RecyclerView>(R.id.rv_chart)
        topselling.adapter = mChartlistadapter
        //pull refresh in Dashboard
        val pullToRefresh = rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout)
        pullToRefresh.setOnRefreshListener {
            // The swipe spinner is stopped at once; callApi shows its own progress dialog while
            // the request runs.
            rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).isRefreshing = false
            callApi()
        }
        rootview!!.findViewById<Button>(R.id.btnRetry).setOnClickListener {
            callApi()
        }
        // Asks for write access up front because both exports write into the public Pictures and
        // Downloads directories.
        requestPermissions(OPEN_IMAGE_FILE_ACTION)
        // Call Dashboard Data Service API call method
        val stmPolicy = StrictMode.VmPolicy.Builder().build()
        // Installs a VM policy built with no detections, which replaces any process-wide VM policy
        // already set.
        StrictMode.setVmPolicy(stmPolicy)
        // First load; the adapter must already exist because callApi writes the company id into
        // it.
        callApi()
        return rootview
    }

    override fun registerListener() {
        // Callback to get filtered data
        iFilterDataListener = object : IFilterDataListener {
            override fun setFilterData(companyID: Int, years: String, month: String) {
                // With the company id at -1, filter updates are dropped, whatever company they
                // carry.
                if (mCompanyID != null && mCompanyID == -1) {
                    // Nothing to do
                    return
                }

                // Call today dashboard data service API on company change
                if (mCompanyID == null || mCompanyID != companyID) {
                    // Reloads only when the company actually differs; the years and month
                    // arguments are not used, so a change in those alone triggers nothing.
                    mCompanyID = companyID
                    callApi()
                }
            }

            override fun clearAllFilter() {
                // Restores the company saved in preferences and always reloads, even if it equals
                // the one on screen.
                mCompanyID = iSharedPreference!!.getString("companyId", "")?.toInt()
                callApi()
            }

        }
    }

    /**
     * EasyPermissions calls this again after the READING_PERMISSION request is granted; by then
     * hasPermissions is true, so the call does nothing.
     */
    @AfterPermissionGranted(value = READING_PERMISSION)
    fun requestPermissions(actionCode: Int) {
        val mPerms = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (!EasyPermissions.hasPermissions(context!!, mPerms)) {
            EasyPermissions.requestPermissions(
                    this, resources.getString(R.string.write_permission),
                    READING_PERMISSION,
                    mPerms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (i in permissions.indices) {
            // Each granted entry reruns requestPermissions, which returns without asking again
            // once the permission is held.
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(OPEN_IMAGE_FILE_ACTION)
            }
        }
    }


    /**
     * Redraws from the stored model, so a successful callApi must have run first; the progress
     * dialog opened here is closed in the getPdf callbacks or in savePdfFile.
     */
    fun callTodayfun(){
        setDashboard()
        mProgressBarDialog.showProgressBar(activity!! as BaseActivity)
        val rv=rootview!!.findViewById<RecyclerView>(R.id.rv_chart)
        getScreenshotFromRecyclerView(rv)
    }
    // Today dashboard service get data from Api
    fun callApi() {
        // Both callbacks below dismiss this dialog, whatever the outcome.
        mProgressBarDialog.showProgressBar(activity!! as BaseActivity)

        var param = HashMap<String, Any>()
        // Throws if no company id is set; the adapter receives the same id so its own requests
        // match the loaded data.
        param["CompanyId"] = mCompanyID!!
        mChartlistadapter.mCompanyID = mCompanyID

        // Call today dashboard API service
        RestClient.getRestService(context!!.applicationContext)?.todaydashboard(param)?.enqueue(object : Callback<TodayDashboardModel> {
            override fun onResponse(call: Call<TodayDashboardModel>, response: Response<TodayDashboardModel>) {
                mProgressBarDialog.dismisProgressBar()
                // A response other than 200 only closes the progress dialog, leaving whatever was
                // shown before on screen.
                if (response.code() == 200) {
                    // A 200 response with an empty body throws here, because of the non-null
                    // assertion.
                    mTodayDashboardModel = response.body()!!

                    // Set chart data to chart list adapter
                    setDashboard()
                }
            }

            override fun onFailure(call: Call<TodayDashboardModel>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.d("Errror: ",t.message.toString())
                rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.GONE
                rootview!!.findViewById<ConstraintLayout>(R.id.cl_error_view).visibility = View.VISIBLE

                // A missing or unrecognised message shows the generic text; only messages equal,
                // ignoring case, to "no internet connection" or "timeout" are shown as received,
                // e.g. "Timeout" appears unchanged. getPdf and getExcel repeat this pattern.
                if (t.message.isNullOrEmpty())
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = "Oops! Something went wrong."
                else if (t.message.toString().toLowerCase() == "no internet connection")
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = t.message
                else if (t.message.toString().toLowerCase() == "timeout")
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = t.message
                else
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = "Oops! Something went wrong."
            }
        })
    }

    // Set chart data to chart list adapter
    private fun setDashboard() {
        // Charts are shown only when isError equals false; any other value shows the model's own
        // error message in the error view.
        if (mTodayDashboardModel!!.isError == false) {
            rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.VISIBLE
            rootview!!.findViewById<ConstraintLayout>(R.id.cl_error_view).visibility = View.GONE

            // Chart parsing using TodayDashboardParsing with parameter Context and TodayDashboardModel
            val mtodayDashboard = TodayDashboardParsing(context!!.applicationContext, mTodayDashboardModel!!)

            // Set parse data to Chart List Adapter
            mChartlistadapter.setChartList(mtodayDashboard.parsedata())
            val rv: RecyclerView = rootview!!.findViewById(R.id.rv_chart)
            rv.setItemViewCacheSize(20)
            // Reads years[0], so an empty years list throws IndexOutOfBoundsException after the
            // charts have already been handed to the adapter.
            mCurrentPrivousyear=mTodayDashboardModel!!.model.years[0].currentYear+','+mTodayDashboardModel!!.model.years[0].previousYear
            mCurrentyear=mTodayDashboardModel!!.model.years[0].currentYear

        }
        else {
            rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.GONE
            rootview!!.findViewById<ConstraintLayout>(R.id.cl_error_view).visibility = View.VISIBLE
            rootview!!.findViewById<TextView>(R.id.tv_error).text = mTodayDashboardModel!!.errorMessage.toString()
        }
    }
    /**
     * The year pair must be non-null before this is called. The company name, last sync and
     * currency are read here, as HomePage stored them for the company last chosen.
     */
    private fun getPdf(encode: String?) {
        mCompanyName = iSharedPreference!!.getString("companyName", "").toString()
        myear = iSharedPreference!!.getString(SharedPreferenceKeys.lastsync, "").toString()
        mcurrency=iSharedPreference!!.getString(SharedPreferenceKeys.currency,"").toString()
        val param = HashMap<String, Any>()
        // The Accept and Content-Type entries go into the same map as the payload fields and are
        // passed to DashboardPdfApi together with them.
        param["Accept"] = "application/pdf"
        param["Content-Type"] = "application/json"
        param["CompanyName"] = mCompanyName!!
        param["DashboardName"] = "TodayDashboard"
        param["LastSync"] =myear!!
        param["Year"] =mCurrentPrivousyear!!
        param["Currency"] =mcurrency!!
        // encode is the base64 PNG of the whole card list, produced by Convertbse64.
        param["base64String"] =encode!!
        RestClient.getRestService(context!!)?.DashboardPdfApi(param)?.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.GONE
                rootview!!.findViewById<ConstraintLayout>(R.id.cl_error_view).visibility = View.VISIBLE
                if (t.message.isNullOrEmpty())
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = "Oops! Something went wrong."
                else if (t.message.toString().toLowerCase() == "no internet connection")
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = t.message
                else if (t.message.toString().toLowerCase() == "timeout")
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = t.message
                else
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = "Oops! Something went wrong."
            }

            // With a body, the progress dialog stays up until savePdfFile closes it; Retrofit
            // leaves body null on non-2xx responses, which leads to the toast.
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                val responseBody = response.body()
                if (responseBody != null) {
                    savePdfFile(responseBody)
                } else {
                    mProgressBarDialog.dismisProgressBar()
                    Toast.makeText(context, "Oops! Something went wrong.", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
    /**
     * cardid is the ordinal of a TodayCardName constant, so reordering that enum changes the id
     * the server receives for a card.
     */
    private fun getExcel(cardid: Int) {
        mProgressBarDialog.showProgressBar(activity!! as BaseActivity)
        // Set request params for excel API
        val param = HashMap<String, Any>()
        param["Accept"] = "application/vnd.ms-excel"
        param["Content-Type"] = "application/json"
        param["CompanyId"] = mCompanyID!!
        // Fixed at 1 for this dashboard in every spreadsheet request.
        param["dashboard"] = 1
        param["cardName"] = cardid
        // Throws unless setDashboard has succeeded and set the current year.
        param["Year"] =mCurrentyear!!

        // Call get excel data  API service
        RestClient.getRestService(context!!)?.DashboardExcelApi(param)?.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                Log.e("msg", t.toString())
                rootview!!.findViewById<SwipeRefreshLayout>(R.id.mSwipeRefreshLayout).visibility = View.GONE
                rootview!!.findViewById<ConstraintLayout>(R.id.cl_error_view).visibility = View.VISIBLE
                if (t.message.isNullOrEmpty())
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = "Oops! Something went wrong."
                else if (t.message.toString().toLowerCase() == "no internet connection")
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = t.message
                else if (t.message.toString().toLowerCase() == "timeout")
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = t.message
                else
                    rootview!!.findViewById<TextView>(R.id.tv_error).text = "Oops! Something went wrong."
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // The dialog is closed before saving; a null body, including any non-2xx reply, is
                // ignored without a message.
                mProgressBarDialog.dismisProgressBar()
                Log.e("msg","yes")
                val responseBody = response.body()
                if (responseBody != null) {
                    saveFile(responseBody)
                }
            }
        })
    }

    /**
     * Titles must match exactly, in upper case; any other title, e.g. "Cash Flow", matches no
     * branch and no request is sent. "INCOME AND EXPENSE" maps to the Expenses constant.
     */
    private fun getCardname(cardname: String) {
        if (cardname == "CASH AND BANK") {
            getExcel(TodayCardName.CashAndBank.ordinal)
        } else if (cardname == "CASH FLOW") {
            getExcel(TodayCardName.CashFlow.ordinal)
        }
        else if (cardname == "PAYABLES AND RECEIVABLES") {
            getExcel(TodayCardName.PayableAndReceivable.ordinal)
        }
        else if (cardname == "TOP 5 PAYABLES") {
            getExcel(TodayCardName.TopPayables.ordinal)
        }
        else if (cardname == "TOP 5 RECEIVABLES") {
            getExcel(TodayCardName.TopReceivables.ordinal)
        }
        else if (cardname == "INCOME AND EXPENSE") {
            getExcel(TodayCardName.Expenses.ordinal)
        }
        else if (cardname == "SALES AND PURCHASE") {
            getExcel(TodayCardName.SalesAndPurchase.ordinal)
        }
        else if (cardname == "TOP 5 SALES BY PRODUCT") {
            getExcel(TodayCardName.TopSales.ordinal)
        }
        else if (cardname == "TOP 5 PURCHASE BY PRODUCT") {
            getExcel(TodayCardName.TopPurchase.ordinal)
        }
        else if (cardname == "TOP 3 FAST MOVING") {
            getExcel(TodayCardName.FastMoving.ordinal)
        }
        else if (cardname == "TOP 3 SLOW MOVING") {
            getExcel(TodayCardName.SlowMoving.ordinal)
        }
        else if (cardname == "TOP 3 NON-MOVING") {
            getExcel(TodayCardName.NonMoving.ordinal)
        }
        else if (cardname == "DUTIES AND TAXES") {
            getExcel(TodayCardName.Taxs.ordinal)
        }
    }

    /**
     * A random UUID name means every capture adds a new JPEG to Pictures. On an IOException the
     * error is only logged and the Uri is still returned.
     */
    private fun saveImageToExternalStorage(bitmap: Bitmap) : Uri{
        // Get the external storage directory path
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        // Create a file to save the image
        val file = File(path, "${UUID.randomUUID()}.jpg")

        try {
            // Get the file output stream
            val stream: OutputStream = FileOutputStream(file)

            // Compress the bitmap as JPEG format and write it to the output stream
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream)

            // Flush the stream
            stream.flush()

            // Close the stream
            stream.close()

            Log.e("","Image saved successful.")
        }catch (e: IOException){

            e.printStackTrace()
            Log.e("","Error to save image.")
        }

        // Return the saved image uri
        return Uri.parse(file.absolutePath)
    }

    /**
     * Reformats a day-month-year text to year and day of month, e.g. "05 Mar 2024" becomes
     * "2024-05"; input in another shape throws ParseException.
     */
    private fun getForamtedDate(input:String):String{
        val inputFormat = SimpleDateFormat("dd MMM yyyy")
        val inputDateStr = input
        val date = inputFormat.parse(inputDateStr)
        val outputFormat = SimpleDateFormat("yyyy-dd")
        val outputDateStr = outputFormat.format(date)
        return outputDateStr
    }
    /**
     * Names the file from mCard and today's date, e.g. CASH_FLOW on 5 March 2024 gives
     * "Today_CASH_FLOW2024_05_03.xlsx", so the same card exported twice in a day overwrites the
     * earlier file. Returns an empty string in every case.
     */
    fun saveFile(body: ResponseBody): String {
        val today = Calendar.getInstance().time

        val folderName = SimpleDateFormat("yyyy_dd_MM").format(today)
        try {
            val file: File?
            var input: InputStream? = null
            var output: OutputStream? = null

            try {
                input = body.byteStream()
                val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                file = File(filePath, "Today_"+mCard+folderName + ".xlsx")

                output = FileOutputStream(file)

                /*----------------sharable code here--------------*/
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "*/*"
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths the provider is configured to share; that lands in the outer catch and
                // shows the toast.
                val uri = FileProvider.getUriForFile(context!!, context!!.packageName.toString() + ".provider", file)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(shareIntent, "Share using"))
                /*----------------sharable code here--------------*/

                val data = ByteArray(4096)
                // Copies in 4096-byte chunks until read returns -1 at the end of the body stream.
                var count: Int = input.read(data)
                while (count != -1) {
                    output.write(data, 0, count)
                    count = input.read(data)
                }
                output.flush()
            } finally {
                // Both streams are closed even when the copy throws; the exception then reaches
                // the outer catch, which logs it and shows a toast.
                if (input != null) {
                    input.close()
                }

                if (output != null) {
                    output.close()
                }
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(context, "Unable to export the file", Toast.LENGTH_SHORT).show()
        }
        return ""
    }


    /**
     * Asks for confirmation before saving a spreadsheet body; the save button closes the dialog,
     * tells the user where the file goes and calls saveFile.
     */
    private fun showDialog(body: ResponseBody) {

        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom__dailog)

        val save = dialog.findViewById<Button>(R.id.btn_save)
        save.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dialog.dismiss()
                Toast.makeText(context,"This Excel file is stored in your downloads folder",Toast.LENGTH_SHORT).show()

                saveFile(body)
            }
        })
        dialog.show()
    }

    /**
     * Binds every adapter item, not only the visible ones, into new view holders, measures each at
     * the list's width, captures its drawing cache and then stacks the captures onto one white
     * bitmap. Item heights of 300, 450 and 200 px give a 950 px tall image.
     */
    fun getScreenshotFromRecyclerView(view: RecyclerView): Bitmap {
        val adapter = view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?
        var bigBitmap: Bitmap? = null
        if (adapter != null) {
            val size = adapter.itemCount
            var height = 0
            val paint = Paint()
            var iHeight = 0
            // Without a sizeOf override, LruCache counts each bitmap as one entry, so cacheSize
            // here limits the number of entries rather than their bytes.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

            // Use 1/8th of the available memory for this memory cache.
            val cacheSize = maxMemory / 8
            val bitmaCache: LruCache<String, Bitmap> = LruCache(cacheSize)
            for (i in 0 until size) {
                val holder = adapter.createViewHolder(view, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)
                // The width is pinned to the list's width and the height is measured unconstrained
                // so each item reports its full natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                val drawingCache = holder.itemView.drawingCache
                // An item without a drawing cache is left out of the drawing, but its height is
                // still added, so its space stays white.
                if (drawingCache != null) {
                    bitmaCache.put(i.toString(), drawingCache)
                }
                height += holder.itemView.measuredHeight
            }
            // With a null adapter bigBitmap stays null and the assertion below throws; a total
            // height of 0 makes createBitmap throw IllegalArgumentException.
            bigBitmap = Bitmap.createBitmap(view.measuredWidth, height, Bitmap.Config.ARGB_8888)
            val bigCanvas = Canvas(bigBitmap!!)
            bigCanvas.drawColor(Color.WHITE)
            for (i in 0 until size) {
                val bitmap = bitmaCache.get(i.toString()) ?: continue
                bigCanvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
                iHeight += bitmap.height
                // Each capture is recycled as soon as it has been drawn onto the big canvas.
                bitmap.recycle()
            }
        }
        // The JPEG is written first, then the same bitmap is encoded and sent by getPdf; the
        // returned Uri is not used.
        saveImageToExternalStorage(bigBitmap!!)
        Convertbse64(bigBitmap)
        return bigBitmap
    }
    private fun Convertbse64(bitmap:Bitmap){
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 has no effect on the result.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val imageBytes = baos.toByteArray()
        // Base64.DEFAULT inserts a line break every 76 characters, and those breaks are part of
        // the base64String sent to the server.
        val base64 = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT)
        getPdf(base64)
    }
    /**
     * Formats today as year, day, month, e.g. 5 March 2024 gives "2024_05_03".
     */
    private fun getdate(): String {
        val today = Calendar.getInstance().time
        val folderName = SimpleDateFormat("yyyy_dd_MM").format(today)
        return folderName
    }

    /**
     * Writes one PDF per day, e.g. "Today2024_05_03.pdf", so another export on the same day
     * overwrites it. The progress dialog is closed before the share chooser opens, and again in
     * the catch on failure.
     */
    fun savePdfFile(body: ResponseBody): String {
        try {
            val file: File?
            var input: InputStream? = null
            var output: OutputStream? = null

            try {
                input = body.byteStream()
                val filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                file = File(filePath, "Today"+ getdate() + ".pdf")
                output = FileOutputStream(file)

                /*----------------sharable code here--------------*/
                mProgressBarDialog.dismisProgressBar()
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "application/pdf"
                val uri = FileProvider.getUriForFile(context!!, context!!.packageName.toString() + ".provider", file)
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(shareIntent, "Share using"))
                /*----------------sharable code here--------------*/

                val data = ByteArray(4096)
                var count: Int = input.read(data)
                while (count != -1) {
                    output.write(data, 0, count)
                    count = input.read(data)
                }
                output.flush()
            } finally {
                if (input != null) {
                    input.close()
                }

                if (output != null) {
                    output.close()
                }
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            mProgressBarDialog.dismisProgressBar()
            Toast.makeText(context, "Unable to save the PDF file", Toast.LENGTH_SHORT).show()
        }
        return ""
    }

}
