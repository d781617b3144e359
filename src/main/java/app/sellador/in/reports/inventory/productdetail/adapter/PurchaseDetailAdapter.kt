/*
 * Shows purchase records in a RecyclerView, one row_purchase row per list entry.
 * onCreateViewHolder inflates a row, onBindViewHolder fills it from the entry at that position,
 * and getItemCount reads the size of the same ArrayList given to the constructor. Rate and amount
 * get thousands grouping, at most two decimals and a rupee sign.
 */
package app.sellador.`in`.reports.inventory.productdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.reports.inventory.productdetail.model.PurchaseModel

import java.text.DecimalFormat

class PurchaseDetailAdapter (applicationContext: Context, list: ArrayList<PurchaseModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var mContext: Context? = null
    var listdata: ArrayList<PurchaseModel>? = null

    init {
        this.listdata = list
        this.mContext = applicationContext
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_purchase, parent, false)

        return PurchaseHolder(itemView)
    }

    /**
     * Views are looked up by id on every bind because PurchaseHolder keeps no references to them.
     * Financial year, month and quantity are shown as given.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.tv_fincial).text = listdata!![position].financeYear
        holder.itemView.findViewById<TextView>(R.id.tv_month).text = listdata!![position].months
        holder.itemView.findViewById<TextView>(R.id.tv_qty).text = listdata!![position].qty

        // rate is a String and is parsed here, so a non-numeric value throws
        // NumberFormatException. With "#,###.##", 1234567.891 shows as 1,234,567.89 and 1500.0 as
        // 1,500.
        val qty = listdata!![position].rate.toDouble()
        val formatter = DecimalFormat("#,###.##")
        val formattedQty = formatter.format(qty)
        holder.itemView.findViewById<TextView>(R.id.tv_rate).text = "₹ $formattedQty"

        val amnt = listdata!![position].amount
        val formatter1 = DecimalFormat("#,###.##")
        val formattedAmnt = formatter1.format(amnt)
        holder.itemView.findViewById<TextView>(R.id.tv_amount).text = "₹ $formattedAmnt"
    }

    override fun getItemCount(): Int {
        return listdata!!.size

    }

    class PurchaseHolder(itemView: View) :  RecyclerView.ViewHolder(itemView){

    }

}
