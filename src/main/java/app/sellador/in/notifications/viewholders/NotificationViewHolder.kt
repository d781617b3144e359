/*
 * Binds one notification row: it shows the creation time reformatted for display and the alert
 * text, and picks an icon from the isAlert flag.
 */
package app.sellador.`in`.notifications.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.notifications.adapter.NotificationAdapter
import app.sellador.`in`.notifications.models.NotificationItemBean

import java.text.SimpleDateFormat

class  NotificationViewHolder(itemView: View,var mNotificationAdapter: NotificationAdapter):RecyclerView.ViewHolder(itemView){
    var view: View? = null

    fun bindView(mObject: NotificationItemBean, position: Int){
        // createdOn must match the pattern in getForamtedDate; a 24-hour input such as 14:30:00 is
        // shown as 02:30 with an AM/PM marker.
        itemView.findViewById<TextView>(R.id.tv_notification_time).text = getForamtedDate(mObject.createdOn,"dd/MM/yyyy hh:mm a")
        itemView.findViewById<TextView>(R.id.tv_notification_title).text = mObject.alert

        // Only the value 1 gets the alert icon; any other value, including 0, shows the plain
        // notification icon.
        if(mObject.isAlert ==1){
            itemView.findViewById<ImageView>(R.id.iv_notification_item).setImageResource(R.drawable.icon_alert)
        }
        else{
            itemView.findViewById<ImageView>(R.id.iv_notification_item).setImageResource(R.drawable.icon_notification_new)
        }

    }

    /**
     * Both formats use the device's default locale and time zone, and parse throws ParseException
     * on input that doesn't match, which propagates out of bindView.
     */
    private fun getForamtedDate(input: String, outPutFormat: String): String {
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val outputFormat = SimpleDateFormat(outPutFormat)
        return outputFormat.format(inputFormat.parse(input))
    }
}
