/*
 * Shows a list of ModelBean items as row_filter rows through CompanyViewHolder. A tap on a row
 * clears isSelected on every item, sets it on the tapped one, reports the position to the listener
 * and then redraws all rows. The redraw lets each holder show the new flags when it is bound
 * again.
 */
package app.sellador.`in`.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.filter.viewHolders.CompanyViewHolder
import app.sellador.`in`.models.ModelBean

import java.util.ArrayList

class CompanyAdapter(context: Context, data: ArrayList<ModelBean>, mIFilterItemListener: IFilterItemListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mIFilterItemListener: IFilterItemListener = mIFilterItemListener
    /**
     * This is the same list object the caller passed, so selection flags written here are visible
     * to the caller.
     */
    private var listofData : ArrayList<ModelBean>? = data
    var mContext: Context? = context


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_filter, parent, false)
        return CompanyViewHolder(view,this)
    }

    override fun getItemCount(): Int {
        return listofData!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CompanyViewHolder).bindView(listofData!![position])
        // The click lambda keeps the position from this bind, and notifyDataSetChanged rebinds
        // every row so each lambda gets a current position.
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_filter_parent).setOnClickListener {
            for (i in 0 until listofData!!.size){
                listofData!![i].isSelected = false
            }
            listofData!![position].isSelected = true
            mIFilterItemListener.onItemClick(position)
            notifyDataSetChanged()
        }

    }



}
