/*
 * Loads the CFO dashboard for one company, turns the response into chart cards, and exports it as
 * Excel or PDF. callApi posts the company ID through RestClient and stores the result in
 * mCfoDashboardModel. setDashboardData parses that model with CfoDashboardParsing into
 * DashboardChartAdapter and records the year values that the exports need. Tapping a card maps its
 * title to a CfoCardName ordinal and requests an Excel file, which is written to Downloads and
 * offered through a share chooser. callCfofun renders every card offscreen into one tall bitmap,
 * saves it as JPEG, and posts a Base64 PNG copy to get a PDF that is saved and shared the same
 * way. Both exports depend on a successful load having run first, and every network failure swaps
 * the swipe layout for the error view.
 */
package app.sellador.`in`.dashboard.cfodashboard.fragments

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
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
import app.sellador.`in`.dashboard.cfodashboard.models.CfoDashboardModel
import app.sellador.`in`.dashboard.cfodashboard.models.Year
import app.sellador.`in`.enums.CfoCardName
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Logger

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

import kotlinx.android.synthetic.main.fragment_ceo_dashboard.view.*

import okhttp3.ResponseBody

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fragment state is kept in plain fields; callbacks from the network calls read and write them and
 * reach the UI through rootview.
 */
class CfoFragment : BaseFragment() {

    /**
     * Inflated layout returned from onCreateView; every view access in this class goes through it
     * with a non-null assertion.
     */
    var rootview: View? = null
    /**
     * Replaced, not appended to, on each successful parse in setDashboardData, and the new list is
     * then handed to the adapter.
     */
    var mChartList: ArrayList<ChartModel> = arrayListOf()
    private var rv : RecyclerView? = null
    private  var itesize = 12
    lateinit var mChartlistadapter: DashboardChartAdapter
    /**
     * Sent as CompanyId by callApi and getExcel; when it holds -1, setFilterData ignores all
     * filter changes.
     */
    var mCompanyID : Int?=null
    var mCompanyName : String?=null
    var mCfoDashboardModel: CfoDashboardModel? = null
    /**
     * Filled in getPdf from the last sync preference and sent as LastSync.
     */
    var myear:String?=null
    /**
     * Set by setDashboardData to the first year entry's currentYear; getExcel sends it as Year.
     */
    var mCurrentyear:String?=null
    /**
     * Holds the current and previous year joined by a comma, for example "2023,2022", and getPdf
     * sends it as Year.
     */
    var mCurrentPrivousyear :String?=null
    var mcurrency :String?=null
    /**
     * Card title with spaces replaced by underscores, used in the Excel file name; "PROFIT & LOSS"
     * becomes "PROFIT_&_LOSS".
     */
    var mCard:String?=null

    companion object {
        private const val STORAGE_PERMISSION_CODE = 1
        private const val READING_PERMISSION=101
        private const val OPEN_IMAGE_FILE_ACTION = 111
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment returns this view and the host attaches it.
        rootview = inflater.inflate(R.layout.fragment_ceo_dashboard, container, false)
        rootview!!.rv_chart.layoutManager =LinearLayoutManager(context!!.applicationContext)
        // The company ID is stored as a string preference and converted with toInt before the
        // first request.
        mCompanyID=iSharedPreference.getString("companyId","")?.toInt()



       // The adapter receives the shared mChartList and is later given new lists through
       // setChartList, so it is created only once per view.
       mChartlistadapter = DashboardChartAdapter(context!!.applicationContext,
            mChartList, object : IListFilterAction {
                override fun onClick(cardname: String) {
                    // mCard is set before the export starts because saveFile builds the file name
                    // from it.
                    mCard=cardname.replace(" ","_")
                    getCardname(cardname)
                }

                override fun onClickViewall(cardname: String) {
                    TODO("Not yet implemented")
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

        })


        rootview!!.rv_chart.adapter = mChartlistadapter
        /**
         * SWIPE TO REFRESH
         */
        rootview!!.mSwipeRefreshLayout.setOnRefreshListener {
            // The swipe spinner is cleared at once; the progress dialog that callApi shows covers
            // the loading state.
            rootview!!.mSwipeRefreshLayout.isRefreshing = false
            callApi()
        }

        /**
         * RETRY CALL API
         */
        rootview!!.btnRetry.setOnClickListener {
            callApi()
        }

        /**
         * PERMISSIONS
         */
        requestPermissions(OPEN_IMAGE_FILE_ACTION)
        // Replaces the process-wide StrictMode VM policy with one built with no detections
        // enabled, so VM checks that were active before no longer report.
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        // Every view creation triggers a fresh load with the current mCompanyID.
        callApi()
        return rootview
    }

    override fun registerListener() {
        // Assigns the listener that receives filter events; clearing filters reverts to the
        // company stored in preferences and reloads.
        iFilterDataListener = object : IFilterDataListener {
            override fun clearAllFilter() {
                mCompanyID=iSharedPreference.getString("companyId","")?.toInt()
                callApi()
            }

            override fun setFilterData(companyID: Int, years: String, month: String) {
                // A reload happens only on a real change: with mCompanyID 5 and companyID 7 it
                // sets 7 and calls callApi, a second call with 7 does nothing, and -1 blocks every
                // update.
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
     * Request Permission for reading and writing external storage
     *
     * @param actionCode
     */
    @AfterPermissionGranted(READING_PERMISSION)
    fun requestPermissions(actionCode:Int) {

        // A single permission string is checked, and the rationale text comes from
        // R.string.write_permission.
        val perms = WRITE_EXTERNAL_STORAGE
        // The dialog is requested only when the permission is missing, so repeated calls after a
        // grant do nothing.
        if (!EasyPermissions.hasPermissions(context!!, perms)) {
            EasyPermissions.requestPermissions(
                this, resources.getString(R.string.write_permission),
                READING_PERMISSION, perms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For each granted entry this calls requestPermissions again, which now finds the
        // permission held and returns without asking.
        for (i in permissions.indices) {
            if (grantResults[i] === PackageManager.PERMISSION_GRANTED) {
                requestPermissions(OPEN_IMAGE_FILE_ACTION)
            }
        }
    }
    /**
     * setDashboardData runs first so the adapter holds current charts and mCurrentPrivousyear is
     * set before the screenshot starts the PDF request; the dialog shown here is dismissed in
     * savePdfFile or in the failure path.
     */
    fun callCfofun(){
        setDashboardData()
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        getScreenshotFromRecyclerView(rootview!!.rv_chart)
    }
    fun callApi() {
        // The progress dialog stays up until onResponse or onFailure dismisses it.
        mProgressBarDialog.showProgressBar(activity as BaseActivity)

        val data = HashMap<String, Any>()
        // mCompanyID must be non-null here, and the non-null assertion throws otherwise.
        data["CompanyId"] = mCompanyID!!
        RestClient.getRestService(context!!.applicationContext!!).cfodashboard(data)
            .enqueue(object : Callback<CfoDashboardModel> {

                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<CfoDashboardModel>,
                    response: Response<CfoDashboardModel>
                ) {
                    mProgressBarDialog.dismisProgressBar()

                    // Only status 200 updates the screen; any other code just dismisses the dialog
                    // and leaves the previous content showing.
                    if (response.code() == 200) {
                        // The body is asserted non-null, so an empty 200 response throws inside
                        // the callback.
                        mCfoDashboardModel = response.body()!!

                        setDashboardData()
                    }
                }

                @SuppressLint("SetTextI18n")
                override fun onFailure(call: Call<CfoDashboardModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.d("Errror: ", t.message.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    // The raw message is shown only when it equals "no internet connection" or
                    // "timeout", ignoring case; "Timeout" is shown as it is, while "timeout after
                    // 10s" gets the generic text.
                    if (t.message.isNullOrEmpty()) {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    } else if (t.message.toString().toLowerCase() == "no internet connection") {
                        rootview!!.tv_error.text = t.message.orEmpty()
                    } else if (t.message.toString().toLowerCase() == "timeout") {
                        rootview!!.tv_error.text = t.message.orEmpty()
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }
            })
    }

    private fun getPdf(encode:String) {
        // These values are read from preferences at export time, so changes made since the load
        // are picked up.
        mCompanyName= iSharedPreference.getString("companyName","").toString()
        myear= iSharedPreference.getString(SharedPreferenceKeys.lastsync,"").toString()
        mcurrency= iSharedPreference.getString(SharedPreferenceKeys.currency,"").toString()
        val data = HashMap<String, Any>()
        // Accept and Content-Type are placed in the same map as the other fields passed to
        // DashboardPdfApi.
        data["Accept"] = "application/pdf"
        data["Content-Type"] = "application/json"
        data["CompanyName"] = mCompanyName!!
        data["DashboardName"] = "CFODashboard"
        data["LastSync"]= myear!!
        // mCurrentPrivousyear is set only by setDashboardData, so a dashboard must have loaded
        // before this runs.
        data["Year"]= mCurrentPrivousyear!!
        data["Currency"]= mcurrency!!
        // Base64 PNG of the whole card list, produced by Convertbse64.
        data["base64String"]=encode

        RestClient.getRestService(context!!).DashboardPdfApi(data)
            .enqueue(object : Callback<ResponseBody> {

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    val resp: ResponseBody? = response.body()
                    // The progress dialog is dismissed inside savePdfFile, or here when there is no body.
                    resp?.let { savePdfFile(it) }
                    if (resp == null) mProgressBarDialog.dismisProgressBar()
                }

                // Error handling matches callApi, so a failed export also hides the dashboard
                // behind the error view.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    if (t.message.isNullOrEmpty()) {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    } else if (t.message.toString().toLowerCase() == "no internet connection") {
                        rootview!!.tv_error.text = t.message.orEmpty()
                    } else if (t.message.toString().toLowerCase() == "timeout") {
                        rootview!!.tv_error.text = t.message.orEmpty()
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }
                }
            })
    }

    private fun setDashboardData() {
        // A successful model shows the list and hides the error view; otherwise the server's
        // errorMessage is shown instead.
        if (mCfoDashboardModel!!.isError== false) {
            rootview!!.mSwipeRefreshLayout.visibility = View.VISIBLE
            rootview!!.cl_error_view.visibility = View.GONE

            // Parsing runs on every refresh, and its result replaces the field before the adapter
            // gets it.
            mChartList = CfoDashboardParsing(
                context!!.applicationContext,
                mCfoDashboardModel!!
            ).parsedata()
            Logger.logV("mChartList: ${mCfoDashboardModel!!}")
            itesize = mChartlistadapter.itemCount
            mChartlistadapter.setChartList(mChartList)
            // Only the first entry of years is read, so the list needs at least one element;
            // currentYear 2023 and previousYear 2022 give "2023,2022".
            mCurrentPrivousyear=(mCfoDashboardModel!!.model.years.get(0) as Year).currentYear.toString()+ ','+(mCfoDashboardModel!!.model.years.get(0) as Year).previousYear.toString()
            mCurrentyear=(mCfoDashboardModel!!.model.years.get(0) as Year).currentYear

        } else {
            rootview!!.mSwipeRefreshLayout.visibility = View.GONE
            rootview!!.cl_error_view.visibility = View.VISIBLE
            rootview!!.tv_error.text =mCfoDashboardModel!!.errorMessage.toString()
        }

    }

    /**
     * Shows its own progress dialog, which both callbacks dismiss before doing anything else.
     */
    private fun getExcel(cardName: Int) {
        mProgressBarDialog.showProgressBar(activity as BaseActivity)
        val data = HashMap<String, Any>()
        data["Accept"] = "application/vnd.ms-excel"
        data["Content-Type"] = "application/json"
        data["CompanyId"] = mCompanyID!!
        // The dashboard value is a fixed 3 for every card; cardName carries the CfoCardName
        // ordinal.
        data["dashboard"] = 3
        data["cardName"] =cardName
        data["Year"] = mCurrentyear!!
        RestClient.getRestService(context!!).DashboardExcelApi(data)
            .enqueue(object : Callback<ResponseBody> {

                override fun onResponse(
                    call: Call<ResponseBody>,
                    response: Response<ResponseBody>
                ) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.e("msg", "yes")
                    val resp: ResponseBody? = response.body()
                      // With no body nothing else happens; with a body the stream is written out
                      // by saveFile.
                      resp?.let { saveFile(it) }

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    Log.e("msg", t.toString())
                    rootview!!.mSwipeRefreshLayout.visibility = View.GONE
                    rootview!!.cl_error_view.visibility = View.VISIBLE
                    if (t.message.isNullOrEmpty()) {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    } else if (t.message.toString().toLowerCase() == "no internet connection") {
                        rootview!!.tv_error.text = t.message.orEmpty()
                    } else if (t.message.toString().toLowerCase() == "timeout") {
                        rootview!!.tv_error.text = t.message.orEmpty()
                    } else {
                        rootview!!.tv_error.text = "Oops! Something went wrong."
                    }

                }
            })
    }

    private fun getCardname(cardname: String) {
      // Titles must match exactly, including case and punctuation, and unmatched titles start no
      // export; "OPEX RATIO" sends CfoCardName.OPEXRatio.ordinal, so reordering that enum changes
      // the numbers sent.
      when(cardname) {
          "TOTAL SALES (YTD)" -> { getExcel(CfoCardName.TotalSales.ordinal);
          }
          "CURRENT & QUICK RATIO" -> { getExcel(CfoCardName.CurrentAndQuickRatio.ordinal)}
          "PROFIT & LOSS"->{ getExcel(CfoCardName.ProfitLoss.ordinal)}
          "RETURN-ON-EQUITY"->{ getExcel(CfoCardName.ReturnonEquity.ordinal)}
          "DEBT-TO-EQUITY"->{ getExcel(CfoCardName.DebttoEquity.ordinal)}
          "OPEX RATIO"->{ getExcel(CfoCardName.OPEXRatio.ordinal)}
          "GROSS PROFIT MARGIN"->{ getExcel(CfoCardName.GrossProfitMargin.ordinal)}
          "NET PROFIT MARGIN"->{ getExcel(CfoCardName.NetProfitMargin.ordinal)}

      }
    }

    /**
     * The file name is a random UUID, so each call writes a new JPEG at quality 100 to the public
     * Pictures folder.
     */
    private  fun saveImageToExternalStorage(bitmap: Bitmap):Uri{
        // Get the external storage directory path
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

        // Create a file to save the image
        val file = File(path, "${UUID.randomUUID()}.jpg")

        try {
            // Get the file output stream
            val stream: OutputStream = FileOutputStream(file)

            // Compress the bitmap as JPEG format
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,stream)

            // Flush the stream
            stream.flush()

            // Close the stream
            stream.close()

            Log.e("","Image saved successful.")
        }catch (e:IOException){ // Catch the exception
            e.printStackTrace()
            Log.e("","Error to save image.")
        }
        // Return the saved image path as uri
        val savedImageURI = Uri.parse(file.absolutePath)
        return savedImageURI
    }
    /**
     * Reformats dates such as "05 Mar 2024" to "2024-05" using the default locale; parse throws
     * ParseException on input that does not match.
     */
    private fun getForamtedDate(strDate: String):String{
        // Customizing my date format
        val dfInput = SimpleDateFormat("dd MMM yyyy")// Input Format
        val dfOutput = SimpleDateFormat("yyyy-dd")
        val convertedDate: Date = dfInput.parse(strDate)
        return dfOutput.format(convertedDate)
    }

    fun saveFile(body: ResponseBody): String {
        val c = Calendar.getInstance().time
        // The date pattern is year, day, month joined by underscores and is appended directly
        // after mCard, with no separator.
        val df = SimpleDateFormat("yyyy_dd_MM")
        val formattedDate = df.format(c)

        var input: InputStream? = null
        try {
            input = body.byteStream()
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CFO_"+mCard+  formattedDate + ".xlsx"
            )

            // use closes the file stream even when an exception is thrown inside the block.
            file.outputStream().use { fileOut ->
                val intent = Intent(Intent.ACTION_SEND)
                // FileProvider.getUriForFile throws IllegalArgumentException unless a provider
                // with authority packageName + ".provider" covers the Downloads path; the catch
                // below turns that into a toast.
                val uri = FileProvider.getUriForFile(context!!,context!!.packageName.toString() + ".provider", file)
                intent.type = "*/*"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(intent, "Share using"))
                val buffer = ByteArray(4 * 1024)
                var read: Int
                // The copy loop moves 4 KB chunks until read returns -1 at end of stream.
                while (input.read(buffer).also { read = it } != -1) {
                    fileOut.write(buffer, 0, read)
                }
                fileOut.flush()
            }
        } catch (e: Exception) {
            Log.e("saveFile", e.toString())
            Toast.makeText(context, "Unable to export the file", Toast.LENGTH_SHORT).show()
        } finally {
            // The response stream is closed on success and failure alike.
            input?.close()
        }
        // Always returns an empty string; any failure is logged and reported.
        return ""
    }

    /**
     * Shows a custom dialog whose save button dismisses it, shows a toast naming the downloads
     * folder, then writes the body through saveFile.
     */
    private fun showDialog(output:ResponseBody ) {
        val myDialog = Dialog(context!!)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setContentView(R.layout.custom__dailog)
        val btn_save: Button = myDialog.findViewById(R.id.btn_save)
        btn_save.setOnClickListener {
            myDialog.dismiss()
            Toast.makeText(context,"This Excel file is stored in your downloads folder",Toast.LENGTH_SHORT).show()
            saveFile(output)
        }
        myDialog.show()
    }
    /**
     * Renders every adapter position, not just the visible rows, by creating and binding a fresh
     * holder, measuring it at the RecyclerView's width with unbounded height, and laying it out;
     * item heights of 400, 600 and 500 produce a 1500-pixel-tall image.
     */
    fun getScreenshotFromRecyclerView(view: RecyclerView): Bitmap {
        var bigBitmap: Bitmap? = null
        if (view.adapter != null) {
            val size = view.adapter!!.itemCount

            val paint = Paint()
            var iHeight = 0
            // LruCache counts entries by default, so cacheSize, one eighth of max memory in KB,
            // works here as a maximum number of cached bitmaps.
            val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()

            // Use 1/8th of the available memory for this memory cache.
            val cacheSize = maxMemory / 8
            val bitmapCache = LruCache<String, Bitmap>(cacheSize)
            for (i in 0 until size) {
                // The adapter is cast to Adapter<ViewHolder> so onBindViewHolder can be called
                // with the generic holder that createViewHolder returns.
                val holder: RecyclerView.ViewHolder = view.adapter!!.createViewHolder(view, view.adapter!!.getItemViewType(i))
                (view.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).onBindViewHolder(holder, i)
                holder.itemView.measure(
                    View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                holder.itemView.layout(
                    0,
                    0,
                    holder.itemView.measuredWidth,
                    holder.itemView.measuredHeight
                )
                holder.itemView.setDrawingCacheEnabled(true)
                holder.itemView.buildDrawingCache()
                val drawingCache: Bitmap? = holder.itemView.getDrawingCache()
                // Rows whose drawing cache is null are left out of the cache; their height is
                // still added to iHeight.
                if (drawingCache != null) {
                    bitmapCache.put(i.toString(), drawingCache)
                }
                iHeight += holder.itemView.measuredHeight
            }
            // With no items, iHeight is 0 and createBitmap throws, because a bitmap needs a
            // positive height.
            bigBitmap = Bitmap.createBitmap(view.measuredWidth, iHeight, Bitmap.Config.ARGB_8888)
            val bigCanvas = Canvas(bigBitmap)
            bigCanvas.drawColor(Color.WHITE)
            var iHeights = 0
            for (i in 0 until size) {
                // Missing entries are skipped, and the next row is drawn directly below the last
                // drawn bitmap's height.
                val bitmap: Bitmap =  bitmapCache.get(i.toString()) ?: continue
                bigCanvas.drawBitmap(bitmap, 0f, iHeights.toFloat(), paint)
                iHeights += bitmap.height
                // Each row bitmap is recycled right after it is drawn onto the combined canvas.
                bitmap.recycle()
            }
        }
        // The JPEG is saved first; Convertbse64 then starts the PDF request with the same bitmap.
        bigBitmap?.let{
            saveImageToExternalStorage(it)
            Convertbse64(it)
        }


        return bigBitmap!!
    }
    private fun Convertbse64(bigBitmap: Bitmap) {
        val baos = ByteArrayOutputStream()
        // PNG at quality 100 is lossless, and Base64.DEFAULT inserts line breaks into the encoded
        // string.
        bigBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        val b: ByteArray = baos.toByteArray()
        val encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
        getPdf(encodedImage.toString())
    }
    /**
     * Same year_day_month pattern as saveFile, used in the PDF file name.
     */
    private fun getdate(): String {
        val c = Calendar.getInstance().time
        val df = SimpleDateFormat("yyyy_dd_MM")
        return df.format(c)
    }
    /**
     * Writes the PDF to Downloads as "CFO" plus the date and ".pdf", then offers it through a
     * share chooser with type application/pdf; the progress dialog from callCfofun is dismissed
     * here on both success and failure.
     */
    fun savePdfFile(body: ResponseBody): String {
        var input: InputStream? = null
        try {
            input = body.byteStream()
            val file = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "CFO"+ getdate() + ".pdf"
            )

            file.outputStream().use { fileOut ->
                mProgressBarDialog.dismisProgressBar()
                val intent = Intent(Intent.ACTION_SEND)
                val uri = FileProvider.getUriForFile(context!!,context!!.packageName.toString() + ".provider", file)
                intent.type = "application/pdf"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                startActivity(Intent.createChooser(intent, "Share using"))
                val buffer = ByteArray(4 * 1024)
                var read: Int
                while (input.read(buffer).also { read = it } != -1) {
                    fileOut.write(buffer, 0, read)
                }
                fileOut.flush()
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
