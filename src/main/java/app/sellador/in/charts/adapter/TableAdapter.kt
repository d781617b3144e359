/*
 * Shows TableModel rows in a RecyclerView, switching between two row layouts by position parity to
 * give alternating stripes. A click listener is optional. It is set only through the secondary
 * constructor, and each holder receives either that listener or null. getItemViewType's parity
 * result drives both layout inflation and the holder cast in onBindViewHolder. addChartList
 * appends one row to the shared list and refreshes the whole view.
 */
package app.sellador.`in`.charts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartviewsholder.TableViewEvenCellHolder
import app.sellador.`in`.charts.chartviewsholder.TableViewOddCellHolder
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.models.TableModel

class TableAdapter(context: Context, data:ArrayList<TableModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    var listofddata: ArrayList<TableModel>? = data
    var mContext: Context? = context
    /**
     * Assigned only by the secondary constructor. Reading it before assignment throws, so callers
     * go through isInterfaceIntilize first.
     */
    lateinit var  mIItemCLick: IItemCLick;

    constructor(
        context: Context,
        data: ArrayList<TableModel>,
        mIItemCLickListener: IItemCLick
    ) : this(context, data) {
        mIItemCLick=mIItemCLickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder : RecyclerView.ViewHolder
        // Type 1 comes from odd positions and uses row_subtitle with TableViewEvenCellHolder. Type
        // 0 comes from even positions and uses row_subtitle_even with TableViewOddCellHolder.
        if (viewType ==1 ){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_subtitle, parent, false)
            // When the adapter was built with the two-argument constructor, the holder receives
            // null instead of an uninitialized listener.
            holder= TableViewEvenCellHolder(view,this,if(isInterfaceIntilize()) mIItemCLick else null)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.row_subtitle_even, parent, false)
            holder=TableViewOddCellHolder(view,this,if(isInterfaceIntilize()) mIItemCLick else null)
        }
        return holder;
    }

    override fun getItemCount(): Int {
        return listofddata!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // There is no else branch, because getItemViewType only ever returns 0 or 1.
        when (getItemViewType(position)) {
            0 -> {
                val viewHolder = holder as TableViewOddCellHolder
                val item = listofddata!![position]
                viewHolder.bindView(item)
            }
            1 -> {
                val viewHoldereven = holder as TableViewEvenCellHolder
                val item = listofddata!![position]
                viewHoldereven.bindView(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, position 3 gives 3 % 2 = 1, so type 1, and position 4 gives type 0.
        return  if (position % 2 != 0) 1 else 0
    }
    fun addChartList(mChartModel: TableModel) {
        // This list is the same object passed to the constructor, so appending here also changes
        // the caller's list.
        listofddata!!.add(mChartModel);
        notifyDataSetChanged()
    }

    /**
     * Method checks to see whether the mIItemClick listener is initialized or not.
     *
     *
     * @return `true` if initialized
     */
    fun isInterfaceIntilize(): Boolean {
        // Checks the lateinit backing field through a property reference, without reading it, so
        // it cannot throw.
        return this::mIItemCLick.isInitialized
    }
}
