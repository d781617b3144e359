/*
 * Shows AppFilterModel items as row_filter_master rows through FilterMasterViewHolder, which gets
 * no adapter reference. Tapping a row leaves it as the only selected item, asks for a redraw of
 * all rows and then reports the position to the listener.
 */
package app.sellador.`in`.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.filter.viewHolders.FilterMasterViewHolder
import app.sellador.`in`.models.AppFilterModel

import java.util.ArrayList

class FilterMasterItemAdapter (context: Context, data: ArrayList<AppFilterModel>, mIFilterItemListener: IFilterItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>()
{
    var mIFilterItemListener: IFilterItemListener = mIFilterItemListener
    /**
     * This field is public and holds the caller's list. getItemCount and binding use !!, so
     * setting it to null makes them throw NullPointerException.
     */
    var listofddata : ArrayList<AppFilterModel>? = data
    var mContext: Context? = context


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_filter_master, parent, false)
        return FilterMasterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listofddata!!.size
    }




    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FilterMasterViewHolder).bindView(listofddata!![position])

        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_filter_master_parent).setOnClickListener {

            for (i in 0 until listofddata!!.size)
            {
                listofddata!![i].isSelected = false
            }

            listofddata!![position].isSelected = true

            // The redraw is only queued here, so the listener still runs before the rows rebind,
            // and the flags it reads are already updated.
            notifyDataSetChanged()
            mIFilterItemListener.onItemClick(position)

        }

    }

}
