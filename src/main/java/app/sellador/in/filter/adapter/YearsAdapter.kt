/*
 * Shows year items in a RecyclerView and keeps each item's isSelected flag in step with taps on
 * its row. Rows are inflated from row_filter into YearsViewHolder. The adapter changes the list
 * passed in directly, so whoever holds that list sees every change. After each tap it reports the
 * position to the IFilterItemListener and rebinds every row.
 */
package app.sellador.`in`.filter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.filter.viewHolders.YearsViewHolder
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.utils.Logger

class YearsAdapter(
    context: Context,
    data: ArrayList<YearsModelBean>,
    var maxSelection: Int,
    var mIFilterListener: IFilterItemListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listOfData: ArrayList<YearsModelBean>? = data
    var mContext: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return YearsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_filter, parent, false), this)
    }

    override fun getItemCount(): Int {
        return listOfData!!.size
    }

    /**
     * A new click listener replaces the previous one on each bind, so a recycled row always acts
     * on the position it was last bound to.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Logger.logV("MaxSelection : " + maxSelection)
        val mHolder = holder as YearsViewHolder
        mHolder.bindView(listOfData!![position])
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_filter_parent).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With a limit of two, items toggle until two are selected; otherwise only one item stays selected
                if (maxSelection == 2) {
                    val count: Int = listOfData!!.filter { it.isSelected }.size
                    Logger.logV("Count of selected: " + count)
                    // Example: with two years already selected, tapping a third unselected year
                    // changes nothing, while tapping a selected one clears it.
                    if (count < 2 && !listOfData!![position].isSelected) {
                        listOfData!![position].isSelected = !listOfData!![position].isSelected
                    } else if (listOfData!![position].isSelected) listOfData!![position].isSelected = false
                } else {
                    // Any other maxSelection value, such as 1 or 3, gives single choice: every
                    // flag is cleared, then the tapped one is set, so tapping the selected item
                    // keeps it selected.
                    for (i in 0 until listOfData!!.size) {
                        listOfData!![i].isSelected = false
                    }
                    listOfData!![position].isSelected = true
                }
                mIFilterListener.onItemClick(position)
                // A full refresh is needed because single-choice mode can clear rows other than
                // the tapped one.
                notifyDataSetChanged()
            }
        })
    }
}
