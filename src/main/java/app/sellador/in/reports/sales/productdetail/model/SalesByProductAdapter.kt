/*
 * Shows a list of per-product sales rows, one row per month, with the financial year, month,
 * quantity and an amount in rupees. The list is held by reference, so changes made to it elsewhere
 * show only after the adapter is notified. Row views are reached through synthetic accessors on
 * itemView.
 */
package app.sellador.`in`.reports.sales.productdetail.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.reports.sales.productdetail.SalesbyProductDetailActivity

import kotlinx.android.synthetic.main.row_salesproduct.view.*

import java.text.DecimalFormat

class SalesByProductAdapter(salesbyProductDetailActivity: SalesbyProductDetailActivity, list: ArrayList<SalesModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts out as the non-null constructor list; the !! calls below throw if this is later set
     * to null.
     */
    var listdata: ArrayList<SalesModel>? = list
    var mContext: Context? = salesbyProductDetailActivity

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_salesproduct, parent, false)
        return SalesHolder(view)
    }

    override fun getItemCount(): Int {
        return listdata!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        holder.itemView.tv_fincial.text = listdata!!.get(position).financeYear
        holder.itemView.tv_month.text = listdata!!.get(position).months
        holder.itemView.tv_qty.text = listdata!!.get(position).qty
        val amount = listdata!!.get(position).amount
        // "#,###.##" groups thousands and keeps at most two decimals, dropping trailing zeros:
        // 12345.5 gives "12,345.5" and 1000.0 gives "1,000". Separators follow the default locale.
        val df = DecimalFormat("#,###.##")
        val formatted = df.format(amount)
        holder.itemView.tv_amount.text = "₹ "+formatted

    }

    /**
     * Holds nothing extra, because binding reads each row's views directly from itemView.
     */
    class SalesHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
