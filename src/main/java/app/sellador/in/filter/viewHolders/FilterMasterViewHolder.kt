/*
 * Binds one row of the master filter list from an AppFilterModel: a count badge, a background
 * marking the selected row, and the filter name.
 */
package app.sellador.`in`.filter.viewHolders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.models.AppFilterModel

class FilterMasterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var view: View? = null

    fun bindView(mObject: AppFilterModel) {
        // Only a positive count shows the badge; for example, filterCount 3 shows "3", while 0 or
        // a negative value sets the badge to GONE.
        if (mObject.filterCount > 0) {
            itemView.findViewById<TextView>(R.id.tv_count).visibility = View.VISIBLE
            itemView.findViewById<TextView>(R.id.tv_count).text = mObject.filterCount.toString()
        } else itemView.findViewById<TextView>(R.id.tv_count).visibility = View.GONE

        // A selected row gets the white background and every other row gets the trasparent colour
        // resource. Setting both cases keeps a recycled row from keeping an earlier highlight.
        if (mObject.isSelected) itemView.findViewById<ConstraintLayout>(R.id.cl_filter_master_parent)
            .setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.white))
        else itemView.findViewById<ConstraintLayout>(R.id.cl_filter_master_parent)
            .setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.trasparent))

        itemView.findViewById<TextView>(R.id.tv_itemName).text = mObject.name
    }
}
