/*
 * Binds one row for FilterOtherAdapter from a FilterOtherModel: a check image that reflects
 * isSelected and the item's name in tv_itemName.
 */
package app.sellador.`in`.filter.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.filter.adapter.FilterOtherAdapter
import app.sellador.`in`.models.FilterOtherModel

class FilterOtherViewHolder(itemView: View, adapter: FilterOtherAdapter) : RecyclerView.ViewHolder(itemView) {

    var view: View? = null

    /**
     * The check image is set to VISIBLE or GONE on every bind, so a reused row never shows the
     * previous item's selection.
     */
    fun bindView(mObject: FilterOtherModel) {
        if (mObject.isSelected) itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        else itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_itemName).text = mObject.name
    }
}
