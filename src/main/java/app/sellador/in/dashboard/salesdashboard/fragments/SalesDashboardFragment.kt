/*
 * Shows a sales dashboard for one company. It posts the company id to a REST service and turns the
 * returned model into chart rows through SalesDashboardParsing and DashboardChartAdapter on a
 * RecyclerView. A card's action asks the server for an Excel export of that card, saves it in
 * Downloads and offers it through a share chooser. callSalesfun draws every list row into one
 * bitmap, saves it as a JPEG, sends it as base64 PNG to a PDF endpoint, then saves and shares the
 * returned PDF. Within this class the year fields are set only by setDashborad, and the exports
 * force-unwrap them, so a dashboard must load before any export.
 */
package app.sellador.`in`.dashboard.salesdashboard.fragments

import android.annotation.SuppressLint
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
import android.util.Base64
import android.util.Log
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.Toast

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.dashboard.salesdashboard.models.SalesDashboardModel
import app.sellador.`in`.enums.SalesCardName
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.UUID

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import okhttp3.ResponseBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Keeps the loaded model, the chart list and the export state that the asynchronous callbacks
 * below read back after their requests return.
 */
class SalesDashboardFragment : BaseFragment() {

    /**
     * Kept so network callbacks can reach the layout's views; a few lines use the fragment's view
     * instead, which is the same object once onCreateView has returned.
     */
    var rootview: View? = null
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Stays null until onCreateView or a filter callback sets it, and callApi force-unwraps it, so
     * no request can start before then.
     */
    var mCompanyID: Int? = null
    var mCompanyName: String? = null
    /**
     * Holds the current and previous year joined by a comma, for example "A,B" from years[0];
     * getPdf sends it as Year.
     */
    var mCurrentPrivousyear: String? = null
    var mcurrency: String? = null
    var mCurrentyear: String? = null
    var myear: String? = null
    /**
     * Card title with spaces turned into underscores, for example "MONTHLY SALES" becomes
     * "MONTHLY_SALES"; saveFile puts it into the Excel file name.
     */
    var mCard: String? = null
    private var itesize: Int = 12

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container because the fragment returns the view
        // itself.
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        rootview!!.rv_chart!!.layoutManager =
            LinearLayoutManager(context!!.applicationContext)

        // The stored company id is a string; toInt throws NumberFormatException unless it holds an
        // integer, and that includes the empty default.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        val mActionListener = object : IListFilterAction {
            // mCard must be set before getCardname starts the request, because saveFile reads it
            // only when the asynchronous response arrives.
            override fun onClick(cardName: String) {
                mCard = cardName.replace(" ", "_")
                getCardname(cardName)
            }

            // mCurrentyear is null until the first successful load, so opening "view all" earlier
            // passes a null year extra.
            override fun onClickViewall(cardName: String) {
                val intent = Intent(context, SalesViewAllActivity::class.java)
                intent.putExtra("title", cardName.toString())
                intent.putExtra("year", mCurrentyear)
                intent.putExtra("companyId", mCompanyID)
                startActivity(intent)
            }

            override fun onCallFilterAction(
                filter: String,
                isCustomer: Boolean,
                position: Int,
                filterposition: Int,
                filterList: ArrayList<String>
            ) {
                TODO("Not yet implemented")
            }
        }
        // mChartList is declared further down, but property initializers run in the constructor,
        // so the adapter receives the same empty list that later loads fill.
        mChartlistadapter =
            context?.applicationContext?.let {
                DashboardChartAdapter(it,
                    mChartList, mActionListener)
            }!!

        rootview!!.rv_chart!!.adapter = mChartlistadapter
        // The swipe spinner is hidden at once; while the reload runs, the progress dialog shown by
        // callApi is the only indicator.
        rootview!!.mSwipeRefreshLayout!!.setOnRefreshListener {
            view!!.mSwipeRefreshLayout!!.isRefreshing = false
            callApi()
        }
        rootview!!.btnRetry.setOnClickListener { callApi() }
        // Runs on every view creation and does nothing when write storage access is already held.
        requestPermissions(OPEN_IMAGE_FILE_ACTION)

        // A builder with no detections is installed, replacing the process-wide VM policy with one
        // that reports nothing.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        callApi()

        return rootview
    }

    /**
     * setFilterData reloads only when the chosen company differs from the current one and the
     * current id is not -1. Example: current 5, filter 7 sets 7 and reloads; 7 again does nothing;
     * with a current id of -1 every filter is ignored. The years and month arguments are not used.
     */
    override fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            override fun setFilterData(companyID: Int, years: String, month: String) {
                if (mCompanyID == null || mCompanyID != -1) {
                    if (mCompanyID == null || mCompanyID != companyID) {
                        mCompanyID = companyID
                        callApi()
                    }
                }
            }

            // Always reloads, even when the stored id equals the current one.
            override fun clearAllFilter() {
                mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
                callApi()
            }
        }
    }

    var mChartList: ArrayList<ChartModel> = ArrayList()
    var mSalesDashboardModel: SalesDashboardModel? = null

    /**
     * When permission is already held this returns without action; otherwise EasyPermissions shows
     * the rationale string and requests it under READING_PERMISSION.
     */
    @AfterPermissionGranted(READING_PERMISSION)
    fun requestPermissions(actionCode: Int) {
        if (EasyPermissions.hasPermissions(
                context!!,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this, resources.getString(R.string.write_permission),
                READING_PERMISSION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    /**
     * Each granted entry calls requestPermissions again, which now finds the permission held and
     * returns.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        for (i in permissions.indices) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                requestPermissions(OPEN_IMAGE_FILE_ACTION)
            }
        }
    }

    /**
     * Shows the progress dialog and posts {"CompanyId": id}. Only status 200 replaces the model
     * and redraws; any other status just dismisses the dialog and leaves the screen as it was.
     */
    fun callApi() {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val jsonObject = HashMap<String, Any>()
        jsonObject["CompanyId"] = mCompanyID!!

        RestClient.getRestService(context!!.applicationContext).salesdashboard(jsonObject)
            .enqueue(object : Callback<SalesDashboardModel> {
                override fun onResponse(call: Call<SalesDashboardModel>, response: Response<SalesDashboardModel>) {

                    mProgressBarDialog.dismisProgressBar()
                    if (response!!.code() == 200) {
                        mSalesDashboardModel = response.body()!!
                        setDashborad()
                    }
                }


                @SuppressLint("SetTextI18n")
                override fun onFailure(call: Call<SalesDashboardModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    if (!t.message.isNullOrEmpty()) {
                        if (t.message.toString()
                                .toLowerCase() == "no internet connection"
                        ) {
                            rootview!!.tv_error.text = t.message
                        } else if (t.message.toString().toLowerCase() == "timeout") {
                            rootview!!.tv_error.text = t.message
                        } else {
                            rootview!!.tv_error.text = "Oops! Something went wrong."
                        }
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }
            })
    }

    /**
     * Needs a model from an earlier successful load. The progress dialog opened here is closed
     * later by getPdf's callbacks or savePdfFile. The screenshot binds every item itself, so it
     * does not wait for the RecyclerView to lay out the refreshed list.
     */
    fun callSalesfun() {
        setDashborad()
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        getScreenshotFromRecyclerView(rootview!!.rv_chart)


    }



    @SuppressLint("SetTextI18n")
    private fun setDashborad() {
        if (!mSalesDashboardModel!!.isError) {
            rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
            rootview!!.cl_error_view.visibility = View.GONE

            mChartlistadapter.setChartList(
                SalesDashboardParsing(context!!.applicationContext,
                    mSalesDashboardModel!!).parsedata()
            )

            // Keeps up to 20 off-screen row views bound instead of recycling them.
            view!!.rv_chart!!.setItemViewCacheSize(20)
            mCurrentPrivousyear = mSalesDashboardModel!!.model.years[0].currentYear.toString() + ',' +mSalesDashboardModel!!.model.years[0].previousYear.toString()
            mCurrentyear = mSalesDashboardModel!!.model.years[0].currentYear.toString()

        } else {
            rootview!!.mSwipeRefreshLayout.visibility = View.GONE
            rootview!!.cl_error_view.visibility = View.VISIBLE
            rootview!!.tv_error.text = mSalesDashboardModel!!.errorMessage.toString()
        }
    }

    /**
     * The three preference values pass through toString, so a missing value becomes the text
     * "null" and the !! after them never throws; mCurrentPrivousyear!! throws if no dashboard has
     * loaded.
     */
    private fun getPdf(Data: String) {
        mCompanyName = iSharedPreference.getString("companyName", "").toString()
        myear = iSharedPreference.getString(SharedPreferenceKeys.lastsync, "").toString()
        mcurrency = iSharedPreference.getString(SharedPreferenceKeys.currency, "").toString()
        val jsonObject = HashMap<String, Any>()
        jsonObject["Accept"] = "application/pdf"
        jsonObject["Content-Type"] = "application/json"
        jsonObject["CompanyName"] = mCompanyName!!
        jsonObject["DashboardName"] = "SalesDashboard"
        jsonObject["LastSync"] = myear!!
        jsonObject["Year"] = mCurrentPrivousyear!!
        jsonObject["Currency"] = mcurrency!!
        jsonObject["base64String"] = Data

        RestClient.getRestService(context!!).DashboardPdfApi(jsonObject).enqueue(object :
            Callback<ResponseBody> {
            // A null body, which Retrofit gives for non-2xx responses, only closes the dialog and
            // shows no message.
            override fun onResponse(call: Call<ResponseBody?>?, response: Response<ResponseBody?>?)
            {
                val body = response!!.body()
                if (body != null) {
                    savePdfFile(body)
                } else {
                    mProgressBarDialog.dismisProgressBar()
                }
            }

            @SuppressLint("SetTextI18n")
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                mProgressBarDialog.dismisProgressBar()
                rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                rootview!!.cl_error_view.visibility = View.VISIBLE
                if (!t.message.isNullOrEmpty()) {
                    if (t.message.toString()
                            .toLowerCase() == "no internet connection"
                    ) {
                        rootview!!.tv_error.text = t.message
                    } else if (t.message.toString().toLowerCase() == "timeout") {
                        rootview!!.tv_error.text = t.message
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                } else {
                    rootview!!.tv_error.text = "Oops! Something went wrong."
                }
            }
        })

    }

    /**
     * Asks for one card's export: dashboard is sent as 4 and cardName as the enum ordinal chosen
     * by getCardname. Needs mCompanyID and mCurrentyear set.
     */
    private fun getExcel(cardName: Int) {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val jsonObject = HashMap<String, Any>()
        jsonObject["Accept"] = "application/vnd.ms-excel"
        jsonObject["Content-Type"] = "application/json"
        jsonObject["CompanyId"] = mCompanyID!!
        jsonObject["dashboard"] = 4
        jsonObject["cardName"] = cardName
        jsonObject["Year"] =mCurrentyear!!

        RestClient.getRestService(context!!).DashboardExcelApi(jsonObject)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    // The dialog is closed before saving, and a null body is ignored without a
                    // message.
                    mProgressBarDialog.dismisProgressBar()
                    val body = response.body()
                    if (body != null) {
                        saveFile(body)
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.e("msg", t.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    if (!t.message.isNullOrEmpty()) {
                        if (t.message.toString()
                                .toLowerCase() == "no internet connection"
                        ) {
                            rootview!!.tv_error.text = t.message
                        } else if (t.message.toString().toLowerCase() == "timeout") {
                            rootview!!.tv_error.text = t.message
                        } else {
                            rootview!!.tv_error.text = "Oops! Something went wrong."
                        }
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }
            })

    }

     /**
      * Titles must match exactly, including case and spacing; an unmatched title sends no request,
      * although mCard was already changed. The number sent is the enum's ordinal, so reordering
      * SalesCardName changes what the server receives.
      */
     private fun getCardname(cardName: String){
         if(cardName == "TOTAL SALES (YTD)"){
             getExcel(SalesCardName.TotalSales.ordinal)
         }
         else if(cardName == "EXPENSE"){
             getExcel(SalesCardName.Expense.ordinal)
         }
         else if(cardName == "ACCOUNT RECEIVABLES"){
             getExcel(SalesCardName.AccountReceivables.ordinal)
         }
         else if(cardName =="SALES BY GEOGRAPHY"){
             getExcel(SalesCardName.Geography.ordinal)
         }
         else if(cardName == "TOP 5 EMERGING PRODUCTS"){
             getExcel(SalesCardName.EmergingProduct.ordinal)
         }
         else if(cardName =="TOP 5 NON-PERFORMING PRODUCTS"){
             getExcel(SalesCardName.NonPerformingProduct.ordinal)
         }
         else if(cardName == "MONTHLY SALES"){
             getExcel(SalesCardName.MonthlySales.ordinal)
         }
         else if(cardName == "TOP 10 CONTRIBUTING CUSTOMERS"){
             getExcel(SalesCardName.CustomerCont.ordinal)
         }
         else if(cardName == "INCOME"){
             getExcel(SalesCardName.Income.ordinal)
         }
         else if(cardName == "SALES VS AR"){
             getExcel(SalesCardName.SalesOutstanding.ordinal)
         }
         else if(cardName == "TOP PRODUCT BASED ON SALES QUANTITY"){
             getExcel(SalesCardName.ProductBasedQuantity.ordinal)
         }
         else if(cardName == "TOP PRODUCT BASED ON SALES AMOUNT"){
             getExcel(SalesCardName.ProductBasedAmount.ordinal)
         }

    }

    /**
     * Writes a JPEG at quality 100 under a random UUID name in public Pictures. A write error is
     * only logged, and the returned Uri, built from a bare path with no scheme, is returned either
     * way.
     */
    private fun saveImageToExternalStorage(bitmap: Bitmap):Uri {
        val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val imageFile = File(folder, "${UUID.randomUUID()}.jpg")

        try {
            var fos = FileOutputStream(imageFile)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()

            Log.e("","Image saved successful.")
        } catch (e: IOException){
            e.printStackTrace()
            Log.e("","Error to save image.")
        }

        return Uri.parse(imageFile.absolutePath)
    }

    private fun getForamtedDate(input: String): String {
        val formatter = SimpleDateFormat("dd MMM yyyy")
        val date = formatter.parse(input)

        val format = SimpleDateFormat("yyyy-dd")
        return format.format(date!!)
    }

    fun saveFile(body: ResponseBody): String {
        val currentDate = Calendar.getInstance().time
        // The pattern orders year, day, month, separated by underscores.
        val df = SimpleDateFormat("yyyy_dd_MM")
        val currentYearAndMonth = df.format(currentDate)

        val inputStream = body.byteStream()
        try {
            // FileOutputStream truncates an existing file, so exporting the same card twice on one
            // day replaces the earlier file.
            val excelFile = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Sales_"+mCard+currentYearAndMonth+".xlsx"
            )
            // The chooser is started before the bytes are copied; startActivity returns at once,
            // so the copy below still finishes within this call. A FileProvider error, for example
            // a path the provider does not cover, jumps to the catch and no file is written.
            val intent = Intent(Intent.ACTION_SEND);
            val data = FileProvider.getUriForFile(context!!, context!!.packageName.toString() + ".provider", excelFile)
            intent.type = "*/*";
            intent.putExtra(Intent.EXTRA_STREAM, data)
            startActivity(Intent.createChooser(intent, "Share using"))
            val fos = FileOutputStream(excelFile)
            fos.use { output ->
                val buffer = ByteArray(4 * 1024)
                var read: Int
                // Copies in 4 KB chunks until read returns -1; use closes the output stream and
                // finally closes the input.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(context, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            inputStream.close()
        }
        return ""
    }

    private fun showDialog(body: ResponseBody) {
        val dialog = Dialog(context!!)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom__dailog)

        val save_btn = dialog.findViewById(R.id.btn_save) as Button
        save_btn.setOnClickListener {
            dialog.dismiss()
            Toast.makeText(
                context,
                "This Excel file is stored in your downloads folder",
                Toast.LENGTH_SHORT
            ).show()
            saveFile(body)
        }
        dialog.show()
    }

    /**
     * Each item is bound into a new holder, measured at the RecyclerView's width with unlimited
     * height, laid out, and captured from its drawing cache; the captures are then stacked top to
     * bottom on a white bitmap whose height is the sum of all measured heights.
     */
    fun getScreenshotFromRecyclerView(view: RecyclerView): Bitmap {
        val adapter = view.adapter
        var bigBitmap: Bitmap? = null

        if (adapter != null) {
            val size = adapter.itemCount
            var height = 0
            val paint = Paint()
            var iHeight = 0
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

            // Use 1/8th of the available memory for this memory cache.
            val cacheSize = maxMemory / 8
            val bitmaCache = LruCache<String, Bitmap>(cacheSize)
            for (i in 0 until size) {
                val holder = adapter.createViewHolder(view, adapter.getItemViewType(i))
                adapter.onBindViewHolder(holder, i)
                holder.itemView.measure(MeasureSpec.makeMeasureSpec(view.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                holder.itemView.layout(0, 0, holder.itemView.measuredWidth, holder.itemView.measuredHeight)
                holder.itemView.isDrawingCacheEnabled = true
                holder.itemView.buildDrawingCache()
                val drawingCache = holder.itemView.drawingCache
                if (drawingCache != null) {

                    bitmaCache.put(i.toString(), drawingCache)
                }
                // Height is added even for an item with no drawing cache; such an item is skipped
                // when drawing, so later rows move up and leave white space at the bottom.
                height += holder.itemView.measuredHeight
            }

            // With no items, or only zero-height ones, height is 0 and createBitmap throws.
            bigBitmap = Bitmap
                .createBitmap(view.measuredWidth, height, Bitmap.Config.ARGB_8888)
            val bigCanvas = Canvas(bigBitmap)
            bigCanvas.drawColor(Color.WHITE)

            for (i in 0 until size) {
                val bitmap = bitmaCache.get(i.toString()) ?: continue
                bigCanvas.drawBitmap(bitmap, 0f, iHeight.toFloat(), paint)
                iHeight += bitmap.height

                // Each capture is recycled once drawn, so the cache entries cannot be reused
                // afterwards.
                bitmap.recycle()
            }

        }
        // Throws if the RecyclerView has no adapter. The JPEG is written first, then Convertbse64
        // starts the PDF request with the same bitmap.
        saveImageToExternalStorage(bigBitmap!!)
        Convertbse64(bigBitmap)
        return bigBitmap
    }

    private fun Convertbse64(bigBitmap: Bitmap) {
        val baos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect.
        bigBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b = baos.toByteArray()
        // Base64.DEFAULT inserts line breaks into the encoded text.
        val imageEncoded: String = Base64.encodeToString(b, Base64.DEFAULT)

        getPdf(imageEncoded)
    }

    private fun getdate(): String {
        val currentDate = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy_dd_MM")
        return df.format(currentDate)
    }

    /**
     * The dialog is closed first; the file is opened before FileProvider builds the share Uri, and
     * a same-day export overwrites the earlier file of the same name.
     */
    fun savePdfFile(body: ResponseBody): String {

        val inputStream = body.byteStream()
        try {
            val PdfFile = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "Sales"+getdate()+".pdf"
            )

            mProgressBarDialog.dismisProgressBar()
            val fos = FileOutputStream(PdfFile)
            val intent = Intent(Intent.ACTION_SEND);
            val data = FileProvider.getUriForFile(context!!, context!!.packageName.toString() + ".provider", PdfFile)
            intent.type = "application/pdf";
            intent.putExtra(Intent.EXTRA_STREAM, data)
            startActivity(Intent.createChooser(intent, "Share using"))
            fos.use { output ->
                val buffer = ByteArray(4 * 1024)
                var read: Int
                // Same chunked copy as saveFile; any failure is caught, shown as a toast, and the
                // input stream is closed in finally.
                while (inputStream.read(buffer).also { read = it } != -1) {
                    output.write(buffer, 0, read)
                }
                output.flush()
            }

        } catch (e: java.lang.Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(context, "Unable to save the PDF file", Toast.LENGTH_SHORT).show()
        } finally {
            inputStream.close()
        }
        return ""
    }

    /**
     * READING_PERMISSION is the request code given to EasyPermissions and matched by the
     * annotation on requestPermissions.
     */
    companion object {
        private const val READING_PERMISSION = 101
        private const val OPEN_IMAGE_FILE_ACTION = 111
        private const val STORAGE_PERMISSION_CODE = 1

    }
}
