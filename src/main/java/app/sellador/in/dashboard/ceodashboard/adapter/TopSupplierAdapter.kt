/*
 * Lists suppliers in two-line rows, with the name as header and the purchase amount as subtitle.
 * The constructor's list and activity are copied into nullable properties by the init block, and
 * binding indexes into that list.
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
import app.sellador.`in`.dashboard.ceodashboard.models.SupplierModel

class TopSupplierAdapter(ceoViewAllActivity: CeoViewAllActivity, supplierlist: ArrayList<SupplierModel>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in init from the constructor list, which makes the !! reads below hold. Edits to
     * the caller's list appear here once the adapter is notified.
     */
    var listofddata: ArrayList<SupplierModel>? = null
    var mContext: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_subtitle, parent, false)
        return SupplierCellHolder(view)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The supplier name comes from SupplierModel's customerName field.
        holder.itemView.findViewById<TextView>(R.id.tv_header_list).setText(listofddata!![position].customerName)
        // purchaseAmount is rendered with plain toString().
        holder.itemView.findViewById<TextView>(R.id.tv_subtitle_list).setText(listofddata!![position].purchaseAmount.toString())
    }

    override fun getItemCount() = listofddata!!.size

    class SupplierCellHolder(itemView: View):RecyclerView.ViewHolder(itemView)
    /**
     * Must follow the property declarations; init blocks and initializers run top to bottom, so
     * moving it earlier would let the null initializers reset both properties.
     */
    init {
        listofddata = supplierlist
        mContext=ceoViewAllActivity

    }
}
