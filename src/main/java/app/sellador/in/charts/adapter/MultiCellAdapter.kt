/*
 * Binds a list of ChartModel cards into a RecyclerView using two row layouts. getItemViewType
 * picks the type from each card's cardtype. onCreateViewHolder inflates the chart-only or
 * multi-value layout for that type. onBindViewHolder works out the type again for the same
 * position and casts the holder to match before binding. setChartList swaps the whole backing list
 * and redraws every row.
 */
package app.sellador.`in`.charts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartviewsholder.MultiChartOnlyCellHolder
import app.sellador.`in`.charts.chartviewsholder.MultiValueCellHolder
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.tooltips.ToolTip

import javax.inject.Inject

class MultiCellAdapter(context: Context, listofCharts:ArrayList<ChartModel> ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


  /**
   * Declared nullable, but each adapter method dereferences it with !!, so it must stay non-null.
   * The constructor and setChartList only ever assign non-null lists.
   */
  var listofCharts: ArrayList<ChartModel>? = listofCharts
  var mContext: Context? = context


    @Inject
    lateinit var mToolTip: ToolTip
     override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
         val holder:RecyclerView.ViewHolder
        if (viewType==CardDashboardType.multiChartOnlyCell.ordinal){
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_multichartonly, parent, false)
            holder=MultiChartOnlyCellHolder(view)
        }else{
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_multivalueonly, parent, false)
            holder=MultiValueCellHolder(view)
        }
        return     holder
    }

    override fun getItemCount(): Int {
        return listofCharts!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         // Works out the type from the same position that was used at creation, so the cast below
         // matches the holder onCreateViewHolder built.
         var mViewHolderType:Int= getItemViewType(position)
        if (mViewHolderType== CardDashboardType.multiChartOnlyCell.ordinal){
            val mMultiChartOnlyCellHolder = holder as MultiChartOnlyCellHolder
            val item = listofCharts!![position]
            mMultiChartOnlyCellHolder.bindView(item)
        }else if (mViewHolderType==CardDashboardType.multiValuesOnlyCell.ordinal){
            val mMultiValueCellHolder = holder as MultiValueCellHolder
            val item = listofCharts!![position]
            mMultiValueCellHolder.bindView(item)
        }
    }


    override fun getItemViewType(position: Int): Int {
         // Only cardtype 8 gets the chart-only layout. For example, a card with cardtype 3 or 0 is
         // shown as a multi-value cell.
         if (listofCharts!![position].cardtype!=8){
            return  CardDashboardType.multiValuesOnlyCell.ordinal
        }
        return  CardDashboardType.multiChartOnlyCell.ordinal
    }

    fun setChartList(listofCharts: ArrayList<ChartModel>) {
        this.listofCharts = listofCharts
        // Refreshes every row, because the replacement list is not compared with the old one.
        notifyDataSetChanged();
    }
}
