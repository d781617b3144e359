/*
 * Binds a list of ExpenseModel rows to RecyclerView items inflated from row_expense, showing
 * financial year, month name, quarter name and a rupee-prefixed amount. The constructor's list is
 * kept by reference and read on every bind and count, so changes to it appear only after the
 * adapter is notified.
 */
package app.sellador.`in`.reports.finance.productdetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.reports.finance.productdetail.model.ExpenseModel
import kotlinx.android.synthetic.main.row_expense.view.*

import java.text.DecimalFormat

class ExpenseDetailAdapter(applicationContext: Context, list: ArrayList<ExpenseModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext: Context? =null
    /**
     * Set once in init; every !! below throws if this is later set to null.
     */
    var listdata: ArrayList<ExpenseModel>? = null
    init {
        this.mContext = applicationContext
        this.listdata = list
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_expense, parent, false)
        return ExpenseHolder(view)
    }

    class ExpenseHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        holder.itemView.tv_fincial.text = listdata!!.get(position).financeYear
        holder.itemView.tv_month.text = listdata!!.get(position).monthsName
        holder.itemView.tv_quarter.text = listdata!!.get(position).quarterName

        val amount = listdata!!.get(position).amount
        /**
         * Groups thousands and keeps at most two decimals, dropping trailing zeros: 1234567.891
         * shows as 1,234,567.89 and 1500.0 as 1,500. Separators follow the default locale.
         */
        val df = DecimalFormat("#,###.##")
        val formattedString = df.format(amount)
        holder.itemView.tv_amount.text = "₹ "+formattedString


    }

    override fun getItemCount(): Int {
        return listdata!!.size
    }

}
