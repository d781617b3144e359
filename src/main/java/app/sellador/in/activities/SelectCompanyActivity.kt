/*
 * Lets a logged-in user pick a default company from a list fetched from the server, or log out.
 * Each onResume reloads the stored user record. It then either requests the company list or reuses
 * the copy kept across recreation, marking the saved selection before building the list view.
 * Continue sends the chosen company to the server; on success it stores the choice in shared
 * preferences, rewrites the stored user JSON and starts the home screen as a new base. Selection
 * index, company list and the logout-dialog flag are written to the instance state so a recreated
 * activity resumes where it left off.
 */
package app.sellador.`in`.activities

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.adapters.SelectCompanyAdapter
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.models.CompanyDataModel
import app.sellador.`in`.models.LoginModel
import app.sellador.`in`.models.ModelBean
import app.sellador.`in`.retrofit.ApiRequestParams
import app.sellador.`in`.retrofit.RestClient
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Logger

import com.google.gson.Gson

import java.util.ArrayList
import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectCompanyActivity:BaseActivity() {
    /**
     * Last fetched company list; null means nothing is loaded yet, so init requests it from the
     * server.
     */
    var mCompanyDataModel:CompanyDataModel ?= null
    /**
     * Index into mCompanyDataModel.model set by the adapter's click listener; -1 means no company
     * chosen, which blocks continue.
     */
    var selectedPosition = -1
    var userData:LoginModel ?= null
    /**
     * True while the logout confirmation is up; saved to the bundle so a recreated activity
     * reopens the dialog in init.
     */
    var isDialogOpen=false
    private var logoutDialog: AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_company)
    }

    /**
     * Runs from onResume, so it repeats on every return to the screen and reattaches both click
     * listeners each time; a list already in memory is redrawn, not fetched again.
     */
    private fun init(){
        // Parsed from the JSON saved under USERDATA; updateCompanyId later changes
        // defaultCompanyId on this object and writes it back.
        userData = Gson().fromJson<LoginModel>(
            iSharedPreference.getString(
                SharedPreferenceKeys.USERDATA, ""
            ), LoginModel::class.java
        )

        if(mCompanyDataModel==null){
            getAllCompanyList()
        }else{
            if(selectedPosition!=-1){
                // After recreation the restored index is applied to the restored list, e.g.
                // position 2 marks model[2] before the adapter draws it.
                mCompanyDataModel!!.model[selectedPosition].isSelected = true
            }
            setCompanyAdapter()
        }


        // The isShowing check keeps a second resume from stacking another dialog over one that is
        // still visible.
        if(isDialogOpen && logoutDialog?.isShowing != true){
            showAlert()
        }

        findViewById<ConstraintLayout>(R.id.cl_logout).setOnClickListener {
            showAlert()
        }

        findViewById<TextView>(R.id.tv_continue).setOnClickListener {
            if(selectedPosition==-1){
                mCommonMethod.showToast("Please select company.")
            }else{
                updateCompanyId()
            }
        }

    }

    override fun onResume() {
        super.onResume()
        init()
    }

    /**
     * Sends the stored user token with LOGINTYPE true; only HTTP 200 is handled, while other codes
     * and network failures just close the progress bar without a message.
     */
    private fun getAllCompanyList() {

        mProgressBarDialog.showProgressBar(this)

        val requestMap = HashMap<String, Any>()
        requestMap[ApiRequestParams.USERTOKEN] =
            iSharedPreference.getString(SharedPreferenceKeys.USERTOKEN, "").toString()
        requestMap[ApiRequestParams.LOGINTYPE] = true

        RestClient.getRestService(this)
            .getAllcompany(requestMap)
            .enqueue(object : Callback<CompanyDataModel> {
                override fun onResponse(call: Call<CompanyDataModel>, response: Response<CompanyDataModel>) {

                    mProgressBarDialog.dismisProgressBar()
                    val responseCode = response.code()
                    if (responseCode == 200) {
                        mCompanyDataModel = response.body()
                        if (!mCompanyDataModel!!.isError) {
                            if (mCompanyDataModel?.model!!.isNotEmpty()) {
                                // Covers a selection that was restored while the list itself was
                                // not, so the fetched list shows the same row checked.
                                if(selectedPosition!=-1){
                                    mCompanyDataModel!!.model[selectedPosition].isSelected = true
                                }
                                setCompanyAdapter()
                            }else{
                                mCommonMethod.showToast("It seems there is no company added, please  add companies from connector to proceed further.")
                            }
                        }else{
                            mCommonMethod.showToast(mCompanyDataModel?.errorMessage.toString())
                        }
                    }
                }

                override fun onFailure(call: Call<CompanyDataModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                }
            })
    }

    /**
     * Sends the companyId of the selected row plus the stored user id; callers must ensure
     * selectedPosition is not -1.
     */
    private fun updateCompanyId() {

        mProgressBarDialog.showProgressBar(this)

        val requestMap = HashMap<String, Any>()
        requestMap[ApiRequestParams.companyId] =
            mCompanyDataModel!!.model[selectedPosition].companyId
        requestMap[ApiRequestParams.USERID] =
            iSharedPreference.getString(SharedPreferenceKeys.USERID, "")!!

        RestClient.getRestService(this)
            .updateDefaultCompany(requestMap)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {

                    mProgressBarDialog.dismisProgressBar()
                    val responseCode = response.code()
                    if (responseCode == 200) {
                        val mModel = response.body()
                        if (!mModel!!.isError) {
                            // The default flag, company id and updated user JSON are all written
                            // before navigating, so the home screen reads the new default company
                            // from preferences.
                            iSharedPreference.setBoolean(SharedPreferenceKeys.isDefaultCompanySelected,true)
                            iSharedPreference.setString(SharedPreferenceKeys.COMPANYID, mCompanyDataModel!!.model[selectedPosition].companyId.toString())
                            userData!!.model.defaultCompanyId = mCompanyDataModel!!.model[selectedPosition].companyId
                            iSharedPreference.setString(SharedPreferenceKeys.USERDATA,Gson().toJson(userData).toString())
                            mCommonMethod.showToast(mModel.errorMessage.toString())
                            mCommonMethod.startActivityWithNewBase(this@SelectCompanyActivity,HomePage::class.java)
                        }else{
                            mCommonMethod.showToast(mModel.errorMessage.toString())
                        }
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()

                }
            })
    }

    /**
     * Builds a fresh adapter on every call; a click only records the position and sends nothing
     * until continue is pressed.
     */
    private fun setCompanyAdapter() {
        findViewById<RecyclerView>(R.id.rv_company)!!.layoutManager = LinearLayoutManager(this)
        val textViewItemAdapter =
            SelectCompanyAdapter(
                this,
                mCompanyDataModel!!.model as ArrayList<ModelBean>, object : IFilterItemListener {
                    override fun onItemClick(position: Int) {
                        selectedPosition=position
                    }

                })
        findViewById<RecyclerView>(R.id.rv_company)!!.adapter = textViewItemAdapter
    }


    /**
     * The whole list is stored as JSON so recreation can skip the network call; the three keys
     * must match those read in onRestoreInstanceState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("position", selectedPosition)
        outState.putString("model", Gson().toJson(mCompanyDataModel))
        outState.putBoolean("isDialogOpen",isDialogOpen)
        super.onSaveInstanceState(outState)
    }

    /**
     * Android calls this after onStart and before onResume, so these fields are set by the time
     * init runs.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        selectedPosition= savedInstanceState.getInt("position")
        isDialogOpen=savedInstanceState.getBoolean("isDialogOpen")
        // When no list was loaded, Gson writes null as the text "null" and reads it back as null,
        // so init fetches again.
        mCompanyDataModel = Gson().fromJson(savedInstanceState.getString("model"),CompanyDataModel::class.java)
        if(mCompanyDataModel==null){
            Logger.logV("mCompanyDataModel null")
        }else{
            Logger.logV("mCompanyDataModel not null")
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * Sends the device id and user id; on success most preferences are wiped and the user goes to
     * the user-type chooser.
     */
    private fun logout() {
        mProgressBarDialog.showProgressBar(this)
        val requestMap = HashMap<String, Any>()
        requestMap[ApiRequestParams.MOBILEDEVICEID] = iSharedPreference.getString(SharedPreferenceKeys.mobileDeviceId,"").toString()
        requestMap[ApiRequestParams.USERID] = iSharedPreference.getString(SharedPreferenceKeys.USERID, "")!!

        RestClient.getRestService(this)
            .logout(requestMap)
            .enqueue(object : Callback<BaseModel> {
                override fun onResponse(call: Call<BaseModel>, response: Response<BaseModel>) {

                    mProgressBarDialog.dismisProgressBar()
                    val responseCode = response.code()
                    if (responseCode == 200) {
                        val mModel = response.body()
                        if (!mModel!!.isError) {
                            // These values are read before clearPrefernce wipes everything, so
                            // they survive logout.
                            val FCMtoken= iSharedPreference.getString(SharedPreferenceKeys.FCMTOKEN, "")
                            val isRated= iSharedPreference.getBoolean(SharedPreferenceKeys.isRated, false)

                            //save install date and then put it again
                            val appInstalledDate= iSharedPreference.getLong(SharedPreferenceKeys.appInstalledDate, 0L)
                            iSharedPreference.clearPrefernce()
                            mCommonMethod.showToast(mModel.errorMessage)
                            // After the wipe, the display flag is set, demo mode and the filter
                            // are reset, and the preserved token, install date and rating flag are
                            // written back.
                            iSharedPreference.setBoolean(SharedPreferenceKeys.SHOULDDISPLAYSCREEN, true)
                            iSharedPreference.setBoolean(SharedPreferenceKeys.isDemoUser, false)
                            iSharedPreference.setString(SharedPreferenceKeys.APPFILTER, "")
                            iSharedPreference.setString(SharedPreferenceKeys.FCMTOKEN,FCMtoken.toString())
                            iSharedPreference.setLong(SharedPreferenceKeys.appInstalledDate,appInstalledDate!!)
                            iSharedPreference.setBoolean(SharedPreferenceKeys.isRated,isRated!!)
                            mCommonMethod.startActivityWithNewBase(this@SelectCompanyActivity, ChooseUserTypeActivity::class.java)
                        } else {
                            mCommonMethod.showToast("Please try again")
                        }
                    }
                }

                override fun onFailure(call: Call<BaseModel>, t: Throwable) {
                    mProgressBarDialog.dismisProgressBar()
                    // Unlike the other requests, a network failure here shows the throwable's
                    // message.
                    mCommonMethod.showToast(t.message.toString())
                }
            })
    }

    /**
     * The flag is set before showing so a state save during display records it; the dialog cannot
     * be cancelled, so only its two buttons clear the flag.
     */
    private fun showAlert(){
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this, R.style.AlertDialogCustom)
        isDialogOpen=true
        alertDialog.setTitle(resources.getString(R.string.app_name))
        alertDialog.setMessage(resources.getString(R.string.logout_alert))
        alertDialog.setCancelable(false)
        alertDialog.setPositiveButton(resources.getString(R.string.ok)
        ) { dialog, which ->
            isDialogOpen=false
            logout()
        }

        alertDialog.setNegativeButton(resources.getString(R.string.cancel)){
            dialog, _ -> isDialogOpen=false
        }

        // The shown dialog is kept so init can check whether it is still visible.
        logoutDialog = alertDialog.show()
    }



}
