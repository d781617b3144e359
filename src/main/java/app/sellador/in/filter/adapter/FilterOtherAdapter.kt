/*
 * Shows FilterOtherModel items as row_filter rows through FilterOtherViewHolder and marks rows
 * selected on tap according to maxSelection. With maxSelection 1, a tap leaves only the tapped row
 * selected; any other value keeps earlier selections. After updating the flags it reports the
 * position to the listener and redraws all rows.
 */
package app.sellador.`in`.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.filter.viewHolders.FilterOtherViewHolder
import app.sellador.`in`.models.FilterOtherModel

import java.util.ArrayList

class FilterOtherAdapter(context: Context, data: ArrayList<FilterOtherModel>, maxSelection: Int, mIFilterItemListener: IFilterItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mIFilterItemListener: IFilterItemListener = mIFilterItemListener
    private var listofData: ArrayList<FilterOtherModel>? = data
    var mContext: Context? = context
    /**
     * Only the value 1 changes click behaviour, and because the field is public, a later change
     * affects the next tap.
     */
    var maxSelection: Int = maxSelection


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_filter, parent, false)
        return FilterOtherViewHolder(view, this)
    }

    override fun getItemCount(): Int {
        return listofData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FilterOtherViewHolder).bindView(listofData!![position])
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_filter_parent).setOnClickListener {
            for (i in 0 until listofData!!.size) {
                // Example: with maxSelection 3, taps on rows 0 and 2 leave both selected, and
                // tapping row 0 again keeps it selected, since this handler then never clears a
                // row.
                if (maxSelection == 1) {
                    listofData!![i].isSelected = false
                }

            }
            listofData!![position].isSelected = true
            mIFilterItemListener.onItemClick(position)
            notifyDataSetChanged()
        }
    }


}
