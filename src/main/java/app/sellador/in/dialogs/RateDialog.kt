package app.sellador.`in`.dialogs

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import app.sellador.`in`.R
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.CommonMethod

/**
 * Asks the user to rate the app. HomePage shows it once the app is more than a week old and not
 * yet rated. Rate now is the only place that marks the app as rated; Later just closes, so the
 * prompt comes back on a later start.
 */
class RateDialog(context: Context, themeResId: Int) :
    AppCompatDialog(context, themeResId) {

    var mContext: Context

    init {
        this.mContext = context
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_rate)

        findViewById<TextView>(R.id.tv_later)!!.setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tv_rate_now)!!.setOnClickListener {
            SharedPreference(mContext).setBoolean(SharedPreferenceKeys.isRated, true)
            // The context must be an Activity, as HomePage is, to open the store page.
            CommonMethod(mContext).openUrlIntoBrowser(
                "market://details?id=" + mContext.packageName,
                mContext as Activity
            )
            dismiss()
        }
    }
}
