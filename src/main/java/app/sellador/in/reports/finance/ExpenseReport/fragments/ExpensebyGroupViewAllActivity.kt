package app.sellador.`in`.reports.finance.ExpenseReport.fragments

import android.os.Bundle
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.retrofit.RestClient

import java.util.HashMap

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ExpensebyGroupViewAllActivity : BaseActivity() {
    var mCurrentyear: String? = null
    var mCompanyID: Int? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_expenseby_group_view_all)
        initView()
    }

    private fun initView() {
        // Title and year come from the launching intent's "title" and "year" extras.
        title = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // The id is stored as text; toInt needs it to hold a whole number.
        mCompanyID = iSharedPreference.getString("companyId","")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        mCurrentyear = intent.getStringExtra("year")
        findViewById<RecyclerView>(R.id.rv)!!.layoutManager = LinearLayoutManager(this)
        ExpenseByGroup()
    }

    /**
     * Only CompanyId is sent; mCurrentyear is not part of this request.
     */
    private fun ExpenseByGroup() {
        val params = HashMap<String, Any>()
        // initView must have set mCompanyID first, or the !! throws.
        params["CompanyId"] = mCompanyID!!

        RestClient.getRestService(this@ExpensebyGroupViewAllActivity).ExpenseBySubGroup(params)
            .enqueue(object : Callback<BaseModel> {

                override fun onResponse(
                    call: Call<BaseModel>?,
                    response: Response<BaseModel>?
                ) {
                    response!!.code()
                }

                override fun onFailure(call: Call<BaseModel>?, t: Throwable?) {
                }

            })
    }
}
