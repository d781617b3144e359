/*
 * Fills a profile row with the item's title and subtitle. It shows the verified badge only when
 * isVerified is true, and it hides the divider under the last row.
 */
package app.sellador.`in`.settings.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.settings.models.SettingsModel

class UserProfileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    fun bindView(position: Int, listOfData: ArrayList<SettingsModel>) {
        val settingsModel = listOfData[position]
        var view: TextView = itemView.findViewById<TextView>(R.id.tv_title)
        view.text = settingsModel.title
        view = itemView.findViewById<TextView>(R.id.tv_subtitle)
        view.text = settingsModel.subtitle
        // GONE takes the badge out of the layout, so neighbouring views close the gap. The divider
        // below uses INVISIBLE instead, which keeps its space. Both branches set visibility
        // because a recycled view keeps its earlier state.
        if(settingsModel.isVerified){
            view = itemView.findViewById<TextView>(R.id.tv_verified)
            view.visibility = View.VISIBLE
        }else{
            view = itemView.findViewById<TextView>(R.id.tv_verified)
            view.visibility = View.GONE
        }

        // Same last-row rule as SettingViewHolder: with 3 items, only position 2 hides its
        // divider.
        if (position == listOfData.size - 1) {
            itemView.findViewById<View>(R.id.divider).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }
    }
}
