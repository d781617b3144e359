/*
 * Binds one dashboard ChartModel into a list card. bindView casts the model and sets the title and
 * icon visibility from the message and from a fixed set of titles. It wires the three icons to the
 * tooltip and to the IListFilterAction callbacks, then fills the inner RecyclerView. Row taps go
 * to mIItemCLick when the adapter has set it before binding; otherwise the two top-five payables
 * and receivables titles get a handler from bills, which opens a bill screen with the row value
 * and the adapter's company id. Every visibility and listener is set again on each bind, so a
 * recycled holder does not keep the previous card's state.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.content.Intent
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
import app.sellador.`in`.dashboard.productdetail.TopPayablesActivity
import app.sellador.`in`.dashboard.productdetail.TopReceivacleActivity
import app.sellador.`in`.tooltips.ToolTip

/**
 * List card: the title, the info, Excel and view-all icons, and the card's TableModel rows drawn by
 * TableAdapter. Used for ListOnlyCell (view_listonlycell) and ViewAllCell (view_viewallcell).
 */
class ListOnlyCellHolder(
    itemView: View,
    private val dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Row clicks go to this listener when it is set before binding; rows are not clickable
     * otherwise.
     */
    var mIItemCLick: IItemCLick? = null

    /**
     * mObject is the adapter's item for this position; mToolTip is shown anchored to this card's
     * info icon.
     */
    fun bindView(mObject: Any, mToolTip: ToolTip) {
        // Throws ClassCastException unless chartValues holds the card's TableModel rows.
        val mChartModel = mObject as ChartModel
        // The rows are copied into a new ArrayList, so TableAdapter gets its own list rather than
        // the model's. Because the cast is unchecked, a list of some other element type fails only
        // when a row is read.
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
            mChartModel.title == "TOP CUSTOMERS" || mChartModel.title == "TOP SUPPLIERS" || mChartModel.title == "STOCK SUMMARY" ||
            mChartModel.title == "TOP 10 CONTRIBUTING CUSTOMERS" || mChartModel.title == "TOP PRODUCT BASED ON SALES QUANTITY" ||
            mChartModel.title == "TOP PRODUCT BASED ON SALES AMOUNT" || mChartModel.title == "TOP 5 PAYABLES" ||
            mChartModel.title == "TOP 5 RECEIVABLES" || mChartModel.title == "TOP 5 SALES BY PRODUCT" ||
            mChartModel.title == "TOP 5 PURCHASE BY PRODUCT" || mChartModel.title == "TOP 3 FAST MOVING" ||
            mChartModel.title == "TOP 3 SLOW MOVING" || mChartModel.title == "TOP 3 NON-MOVING") {
            // Titles are matched exactly, with no trimming or case folding, so a title with extra
            // spaces hides the icon.
            itemView.findViewById<ImageView>(R.id.iv_view).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_view).visibility = View.GONE
        }

        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            mToolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info), mChartModel.message, mChartModel.title)
        }
        // Excel export is handed to the screen by card title; with no IListFilterAction the tap
        // does nothing.
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(mChartModel.title)
        }
        // The listener is set even when the icon is hidden, and it passes the untrimmed title to
        // onClickViewall.
        itemView.findViewById<ImageView>(R.id.iv_view).setOnClickListener {
            mIListFilterAction?.onClickViewall(mChartModel.title)
        }

        val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_list)
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        // A payables or receivables row opens that vendor's or customer's bills.
        val click = mIItemCLick ?: when (mChartModel.title) {
            "TOP 5 PAYABLES" -> bills(TopPayablesActivity::class.java)
            "TOP 5 RECEIVABLES" -> bills(TopReceivacleActivity::class.java)
            else -> null
        }
        // Rows get a click handler only through the three-argument TableAdapter. With mIItemCLick
        // unset, cards other than the two top-five titles stay unclickable.
        mRecyclerView.adapter = if (click != null) TableAdapter(itemView.context, rows, click)
        else TableAdapter(itemView.context, rows)
    }

    /**
     * Builds a new IItemCLick on each bind. The id argument is ignored; the row's value and the
     * adapter's mCompanyID are sent as the extras value and companyId, and the holder's view
     * context starts the screen.
     */
    private fun bills(screen: Class<*>) = object : IItemCLick {
        override fun onClick(value: String, id: Int) {
            itemView.context.startActivity(Intent(itemView.context, screen).putExtra("value", value)
                .putExtra("companyId", dashboardChartAdapter.mCompanyID))
        }
    }
}
