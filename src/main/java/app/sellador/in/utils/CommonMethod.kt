/*
 * Small helpers around one injected Context: short toasts, opening screens with or without
 * clearing the back stack, opening a URL in a viewer, and checking whether more than six whole
 * days have passed since a stored install date. The day check gets today's local midnight from
 * getDateTime and compares it with the millisecond value under appInstalledDate in
 * SharedPreference.
 */
package app.sellador.`in`.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import app.sellador.`in`.R
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import java.util.Calendar

import javax.inject.Inject

class CommonMethod @Inject constructor(context: Context) {

    var mContext: Context? = context

    fun showToast(message: String) {
        var toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT)
        toast.show()
    }

    fun startActivityWithNewBase(mActivity: Activity, activity: Class<*>) {
        // FLAG_ACTIVITY_NEW_TASK lets the injected context start the screen even when it is not an
        // Activity, and CLEAR_TASK empties the task, so back cannot return to earlier screens.
        mContext!!.startActivity(Intent(mActivity, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
        mActivity.overridePendingTransition(0, 0)
    }

    fun startActivity(mactivity: Activity, activity: Class<*>) {
        mactivity.startActivity(Intent(mactivity, activity))
        mactivity.overridePendingTransition(R.anim.enter_from_left, R.anim.hold_bottom)
    }

    fun openUrlIntoBrowser(url: String, mActivity: Activity) {
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        mActivity.startActivity(i)
    }

    fun getDateTime(): Long {
        var calendar = Calendar.getInstance()
        // Setting hour, minute, second and millisecond to zero gives local midnight today, so
        // calls on the same day return the same value.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        return calendar.timeInMillis
    }

    fun isAboveSevendDays(context: Context): Boolean {
        val currentDate = getDateTime()
        val installDate = SharedPreference(context).getLong(SharedPreferenceKeys.appInstalledDate, 0)!!

        // A missing install date reads as 0, so days counts from the epoch and the result is true.
        // Example: 7 days gives 604800 s, then 604800 / 3600 / 24 = 7, and 7 > 6 is true.
        var diff = (currentDate - installDate) / 1000
        val days: Long = (diff / (60 * 60) / 24).toLong()
        Logger.logV("Difference Days: " + days)
        return days > 6
    }
}
