/*
 * Renders one company row from a ModelBean, showing its name and a check icon whose visibility
 * follows isSelected.
 */
package app.sellador.`in`.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.models.ModelBean

class SelectCompanyViewHolder(itemView: View, adapter: SelectCompanyAdapter) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    fun bindView(mObject: ModelBean) {
        if (mObject.isSelected) {
            itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        } else {
            // GONE, unlike INVISIBLE, also removes the icon's space. Both branches are needed
            // because a recycled row may still show the previous item's state.
            itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
        }
        itemView.findViewById<TextView>(R.id.tv_itemName).text = mObject.companyName
    }

}
