/*
 * Binds one company row: the iv_check image is shown while the ModelBean is selected, and
 * companyName goes into tv_itemName.
 */
package app.sellador.`in`.filter.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.filter.adapter.CompanyAdapter
import app.sellador.`in`.models.ModelBean

class CompanyViewHolder(itemView: View, adapter: CompanyAdapter?) : RecyclerView.ViewHolder(itemView) {

    var view: View? = null

    /**
     * Both visibility branches are needed because a recycled row keeps the check state left by its
     * previous item; GONE also frees the image's space.
     */
    fun bindView(mObject: ModelBean) {
        if (mObject.isSelected) itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.VISIBLE
        else itemView.findViewById<ImageView>(R.id.iv_check).visibility = View.GONE
        itemView.findViewById<TextView>(R.id.tv_itemName).text = mObject.companyName
    }
}
