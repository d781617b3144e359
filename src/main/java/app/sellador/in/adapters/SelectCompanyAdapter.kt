/*
 * Lists companies from ModelBean items and keeps a single selection. A tap clears isSelected on
 * every item, sets it on the tapped one and reports the position to the IFilterItemListener. It
 * then asks for a full rebind, so SelectCompanyViewHolder shows the check mark on that row only.
 */
package app.sellador.`in`.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.models.ModelBean

class SelectCompanyAdapter(
    context: Context,
    data: ArrayList<ModelBean>,
    mIFilterItemListener: IFilterItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mIFilterItemListener: IFilterItemListener = mIFilterItemListener
    /**
     * This is the caller's own list, so the selection flags are written straight into its items.
     */
    private var listofData: ArrayList<ModelBean>? = data
    var mContext: Context? = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectCompanyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_select_company, parent, false), this
        )
    }

    override fun getItemCount(): Int {
        return listofData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as SelectCompanyViewHolder
        viewHolder.bindView(listofData!![position])

        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_filter_parent).setOnClickListener {
            // Single selection: clear all, then mark the tapped item
            for (index in 0 until listofData!!.size) {
                listofData!![index].isSelected = false
            }
            // The listener runs after the flags change, so the tapped item is already the only
            // selected one. For example, tapping row 2 of five leaves only item 2 selected.
            listofData!![position].isSelected = true
            mIFilterItemListener.onItemClick(position)
            notifyDataSetChanged()
        }
    }

}
