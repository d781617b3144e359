/*
 * Lists receivable bills in a RecyclerView, with one row_receivable row per ReceivableModel.
 * listdata keeps the constructor list by reference. It sets the row count and, on bind, supplies
 * each position's bill fields and rupee amount to the row's text views.
 */
package app.sellador.`in`.dashboard.productdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.dashboard.productdetail.model.ReceivableModel
import kotlinx.android.synthetic.main.row_receivable.view.*

import java.text.DecimalFormat

class ReceivableAdapter(topReceivacleActivity: Context, receivablebleist: ArrayList<ReceivableModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listdata: ArrayList<ReceivableModel>?
    var mContext: Context?
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_receivable, parent, false)
        return ReceivableHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.tv_fincial.setText(listdata!!.get(position).financeYear)
        holder.itemView.tv_bill_ref.setText(listdata!!.get(position).billRef)
        holder.itemView.tv_bill_date.setText(listdata!!.get(position).billDate)
        holder.itemView.tv_bill_due.setText(listdata!!.get(position).billDue)
        // toString keeps setText from treating the overdue Int as a resource id.
        holder.itemView.tv_bill_overdu.setText(listdata!!.get(position).billOverdue.toString())
        val amount = listdata!!.get(position).amount
        // Rounds to two decimals with thousands grouping from the default locale; 2500000.0
        // renders as "2,500,000".
        val format = DecimalFormat("#,###.##")
        val string_total = format.format(amount)
        holder.itemView.tv_amount.setText("₹ " + string_total)
    }

    override fun getItemCount(): Int {
        return listdata!!.size
    }

    /**
     * Empty holder; binding works through itemView synthetic lookups.
     */
    class ReceivableHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    /**
     * This assignment is required, since neither property has an initializer.
     */
    init {
        listdata = receivablebleist
        mContext = topReceivacleActivity
    }
}
