/*
 * Shows stock records in a RecyclerView, one row_stock row per entry. onCreateViewHolder inflates
 * the row and onBindViewHolder fills it from the list entry at that position. getItemCount reads
 * the size of the same list given to the constructor. Purchase and sell amounts are formatted with
 * a rupee sign.
 */
package app.sellador.`in`.reports.inventory.productdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.reports.inventory.productdetail.model.StockModel

import java.text.DecimalFormat

class StockDetailAdapter(applicationContext: Context, list: ArrayList<StockModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext: Context? = null
    var listdata: ArrayList<StockModel>? = null

    init {
        this.listdata = list
        this.mContext = applicationContext
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_stock, parent, false)

        return stockHolder(itemView)
    }

    /**
     * Each bind finds its text views by id again, since stockHolder stores none. Year, month and
     * both quantities are copied as given.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.tv_fincial).text = listdata!![position].financeYear
        holder.itemView.findViewById<TextView>(R.id.tv_month).text = listdata!![position].monthId
        holder.itemView.findViewById<TextView>(R.id.tv_purchase_qty).text = listdata!![position].purchaseQty
        holder.itemView.findViewById<TextView>(R.id.tv_sell_qty).text = listdata!![position].sellQty

        // "#,###.##" groups thousands, keeps at most two decimals and drops trailing zeros, so
        // 25000.5 shows as 25,000.5.
        val purchaseAmnt = listdata!![position].purchaseAmount
        val formatter1 = DecimalFormat("#,###.##")
        val formattedAmnt = formatter1.format(purchaseAmnt)
        holder.itemView.findViewById<TextView>(R.id.tv_purchase_amount).text = "₹ $formattedAmnt"

        val sellAmnt = listdata!![position].sellAmount
        val formatter2 = DecimalFormat("#,###.##")
        val formattedAmnt1 = formatter2.format(sellAmnt)
        holder.itemView.findViewById<TextView>(R.id.tv_sell_amount).text = "₹ $formattedAmnt1"

    }

    override fun getItemCount(): Int {
        return listdata!!.size

    }

    /**
     * Plain holder that carries only the row view, so binding depends on findViewById.
     */
    class stockHolder(itemView: View) :  RecyclerView.ViewHolder(itemView){

    }
}
