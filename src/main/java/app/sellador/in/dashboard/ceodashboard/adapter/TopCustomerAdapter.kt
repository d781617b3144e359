/*
 * Lists customers in two-line rows, with the customer name as header and the sales amount as
 * subtitle. The constructor's list and activity are stored in nullable properties by the init
 * block, and every bind reads from that list.
 */
package app.sellador.`in`.dashboard.ceodashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoViewAllActivity
import app.sellador.`in`.dashboard.ceodashboard.models.CustomerModel

class TopCustomerAdapter(
    ceoViewAllActivity: CeoViewAllActivity,
    list: ArrayList<CustomerModel>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is set in init, so the !! uses below hold once construction finishes. The caller's
     * list object is kept as is, not copied.
     */
    var listofddata: ArrayList<CustomerModel>? = null
    var mContext: Context? = null

 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_subtitle, parent, false)
        return CustomerCellHolder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Name and amount are looked up by findViewById on every bind because CustomerCellHolder
        // caches no views.
        holder.itemView.findViewById<TextView>(R.id.tv_header_list).setText(listofddata!![position].customerName)
        // salesAmount is shown via toString() with no formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_subtitle_list).setText(listofddata!![position].salesAmount.toString())
           }
    override fun getItemCount(): Int {
        return listofddata!!.size
    }
    class CustomerCellHolder(itemView: View):RecyclerView.ViewHolder(itemView)
    /**
     * This block must stay after the property declarations, because property initializers and init
     * blocks run in source order. If it were placed above them, the null initializers would
     * overwrite the values set here.
     */
    init {
        listofddata = list
        mContext=ceoViewAllActivity
    }
}
