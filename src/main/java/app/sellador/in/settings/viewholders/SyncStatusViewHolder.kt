/*
 * Fills a sync-status row with the company name and three labelled dates. Each date string is
 * parsed and re-formatted by getForamtedDate.
 */
package app.sellador.`in`.settings.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.models.CompanySyncModel
import java.text.SimpleDateFormat

class SyncStatusViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    fun bindView(mObject: CompanySyncModel) {
        var view: TextView = itemView.findViewById<TextView>(R.id.tv_sync_title)
        view.text = mObject.companyName
        view = itemView.findViewById<TextView>(R.id.tv_startDate)
        // Start and end dates show only the day. The last sync time below also shows hours and
        // minutes.
        view.text = "Start Date : "+getForamtedDate(mObject.voucherStartDate,"dd MMM yyyy")
        view = itemView.findViewById<TextView>(R.id.tv_endDate)
        view.text = "End Date : "+getForamtedDate(mObject.voucherEndDate,"dd MMM yyyy")
        view = itemView.findViewById<TextView>(R.id.tv_lastSync)
        view.text = "Last Sync : "+getForamtedDate(mObject.lastSyncDate,"dd MMM yyyy HH:mm")
    }

    /**
     * Parses input with the yyyy-MM-dd'T'HH:mm:ss pattern and writes it out in outPutFormat. Both
     * formats use the default locale and time zone, so the time is not shifted. parse throws
     * ParseException when the start of input does not match, and text after the seconds is
     * ignored.
     */
    private  fun getForamtedDate(input:String,outPutFormat: String):String{
        val dt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val sdf = SimpleDateFormat(outPutFormat)
        return sdf.format(dt.parse(input))
    }
}
