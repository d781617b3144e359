package app.sellador.`in`.reports.finance.PayableFinanceReport.fragments

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.models.BaseModel
import app.sellador.`in`.retrofit.RestClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.HashMap

class PayablesViewAllActivity : BaseActivity() {
    var mCompanyID: Int? = null
    var mCurrentyear: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payables_view_all)
        initView()

    }

    private fun initView() {
        // The screen title comes from the "title" extra and is null if the caller omits it.
        title = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The stored companyId must be a whole number. toInt() throws NumberFormatException
        // otherwise, and a null from getString leaves mCompanyID null.
        mCompanyID = iSharedPreference.getString("companyId", "")?.toInt()
        mCompanyID = intent.getIntExtra("companyId", mCompanyID!!)
        // The "year" extra is optional, so mCurrentyear may stay null.
        mCurrentyear = intent.getStringExtra("year")
        // The `!!` makes a layout without R.id.rv fail right away rather than later.
        val rl = findViewById<RecyclerView>(R.id.rv)!!
        rl.layoutManager = LinearLayoutManager(this)
        ExpenseByGroup()

    }

    private fun ExpenseByGroup() {
        val queryMap: MutableMap<String, Any> = HashMap()
        // mCompanyID must already be set by initView(), or this `!!` throws.
        queryMap["CompanyId"] = mCompanyID!!
        RestClient.getRestService(this).TopAPByAgeing(queryMap)
            .enqueue(object : Callback<BaseModel?> {
                override fun onResponse(call: Call<BaseModel?>?, response: Response<BaseModel?>?) {
                    when (response!!.code()) {

                    }

                }

                override fun onFailure(call: Call<BaseModel?>?, t: Throwable?) {
                }
            })
    }


}
