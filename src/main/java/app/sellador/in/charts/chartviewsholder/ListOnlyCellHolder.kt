package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.adapter.TableAdapter
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.TableModel
import app.sellador.`in`.tooltips.ToolTip

/**
 * List card: the title, the info, Excel and view-all icons, and the card's TableModel rows drawn by
 * TableAdapter. Used for ListOnlyCell (view_listonlycell) and ViewAllCell (view_viewallcell).
 */
class ListOnlyCellHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Row clicks go to this listener when it is set before binding; rows are not clickable
     * otherwise.
     */
    var mIItemCLick: IItemCLick? = null

    fun bindView(mObject: Any, mToolTip: ToolTip) {
        // Throws ClassCastException unless chartValues holds the card's TableModel rows.
        val mChartModel = mObject as ChartModel
        @Suppress("UNCHECKED_CAST")
        val rows = ArrayList(mChartModel.chartValues as List<TableModel>)

        itemView.findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title
        // The info and Excel icons appear only when a tooltip message exists.
        if (mChartModel.message.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE
        }

        // Only the lists that have a view-all screen offer the action.
        if (mChartModel.title == "TOP 10 CUSTOMER SALES CONTRIBUTION" || mChartModel.title == "SALES BY TOP 10 PRODUCTS" ||
            mChartModel.title == "PURCHASE BY TOP 10 PRODUCTS" || mChartModel.title == "TOP 10 PRODUCT DETAILS" ||
            mChartModel.title == "TOP 10 VENDOR PURCHASE CONTRIBUTION" || mChartModel.title == "EXPENSE SUB GROUPS" ||
            mChartModel.title == "TOP CUSTOMERS" || mChartModel.title == "TOP SUPPLIERS" || mChartModel.title == "STOCK SUMMARY") {
            itemView.findViewById<ImageView>(R.id.iv_view).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_view).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            mToolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info), mChartModel.message, mChartModel.title)
        }
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(mChartModel.title)
        }
        itemView.findViewById<ImageView>(R.id.iv_view).setOnClickListener {
            mIListFilterAction?.onClickViewall(mChartModel.title)
        }

        val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_list)
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        mRecyclerView.adapter = if (mIItemCLick != null) TableAdapter(itemView.context, rows, mIItemCLick!!)
        else TableAdapter(itemView.context, rows)
    }
}
