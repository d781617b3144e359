/*
 * Fills a plain settings row with the item's title and shows a divider under every row except the
 * last one.
 */
package app.sellador.`in`.settings.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.settings.models.SettingsModel

class SettingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    fun bindView(position: Int, listOfData: ArrayList<SettingsModel>) {
        val settingsModel = listOfData[position]
        val view: TextView = itemView.findViewById<TextView>(R.id.tv_setting_item)
        view.text = settingsModel.title
        // With 5 items, position 4 hides the divider and positions 0 to 3 show it. Both branches
        // are needed because a recycled view keeps its earlier visibility. INVISIBLE keeps the
        // divider's space in the layout.
        if (position == listOfData.size - 1) {
            itemView.findViewById<View>(R.id.divider).visibility = View.INVISIBLE
        } else {
            itemView.findViewById<View>(R.id.divider).visibility = View.VISIBLE
        }
    }
}
