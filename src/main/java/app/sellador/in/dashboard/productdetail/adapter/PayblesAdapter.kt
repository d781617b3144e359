/*
 * Lists payable bills in a RecyclerView, with one row_payble row per PaybleModel. getItemCount and
 * onBindViewHolder both read the list passed to the constructor, and each bind fills the row's
 * text views from the entry at that position.
 */
package app.sellador.`in`.dashboard.productdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.dashboard.productdetail.model.PaybleModel
import kotlinx.android.synthetic.main.row_payble.view.*

import java.text.DecimalFormat

class PayblesAdapter(topPayablesActivity: Context, payableist: ArrayList<PaybleModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listdata: ArrayList<PaybleModel>?
    var mContext: Context?
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_payble, parent, false)
        return PaybleHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.tv_fincial.setText(listdata!!.get(position).financeYear)
        holder.itemView.tv_bill_ref.setText(listdata!!.get(position).billRef)
        holder.itemView.tv_bill_date.setText(listdata!!.get(position).billDate)
        holder.itemView.tv_bill_due.setText(listdata!!.get(position).billDue)
        // An Int passed to setText would be read as a string resource id.
        holder.itemView.tv_bill_overdue.setText(listdata!!.get(position).billOverdue.toString())
        val amount = listdata!!.get(position).amount
        // Groups thousands and keeps at most two decimals: 1234.5 shows as "₹ 1,234.5" and 1000.0
        // as "₹ 1,000".
        val format = DecimalFormat("#,###.##")
        val string_total = format.format(amount)
        holder.itemView.tv_amount.setText("₹ " + string_total)

    }

    override fun getItemCount(): Int {
        return listdata!!.size
    }

    /**
     * Holds no fields; views are found through itemView.
     */
    class PaybleHolder : RecyclerView.ViewHolder {
        constructor(itemView: View) : super(itemView)
    }

    /**
     * Both properties lack initializers, so they must be assigned here.
     */
    init {
        listdata = payableist
        mContext = topPayablesActivity
    }
}
