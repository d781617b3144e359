/*
 * Binds a dashboard card with a title, optional info and export icons, an optional view-all icon
 * and one chart view. bindView casts the item to ChartModel and sets icon visibility from the
 * model's message and exact title. It then wires the three click listeners to the tooltip and the
 * filter-action callback, and swaps a newly built chart into the card container.
 */
package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.adapter.DynamicView
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.tooltips.ToolTip

class ChartOnlyCellHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Holds the chart view built by the latest bindView call; it is replaced on every bind and
     * stays null until the first one.
     */
    var view: View? = null

    fun bindView(mObject: Any, mToolTip: ToolTip) {
        // The cast throws if the adapter passes anything other than a ChartModel.
        var mChartModel = mObject as ChartModel

        itemView.findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title
        // Info and export share one condition, so a card with an empty message offers no export
        // either.
        if (mChartModel.message.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE

        } else {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE

        }

        // Only these charts offer a "view all" action
        if(mChartModel.title == "TOP 5 EMERGING PRODUCTS" || mChartModel.title == "TOP 5 NON-PERFORMING PRODUCTS" ||
            mChartModel.title == "SALES BY TOP 10 PRODUCT CATEGORY" ||mChartModel.title == "PURCHASE BY TOP 10 PRODUCT CATEGORY"){
            // The match is exact and case-sensitive, so "Top 5 Emerging Products" in a different
            // case would hide the icon.
            itemView.findViewById<ImageView>(R.id.iv_view).visibility = View.VISIBLE
        }else{
            itemView.findViewById<ImageView>(R.id.iv_view).visibility = View.GONE

        }


        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            mToolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info),mChartModel.message,mChartModel.title)
        }
        // The callbacks are null-safe: with no IListFilterAction, export and view-all taps do
        // nothing.
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(mChartModel.title)
        }
        itemView.findViewById<ImageView>(R.id.iv_view).setOnClickListener {
            mIListFilterAction?.onClickViewall(mChartModel.title)
        }

        this.view = DynamicView(mChartModel, itemView.context).getCardType()

        // Clearing first keeps a recycled holder from showing the previous item's chart beside the
        // new one.
        itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).removeAllViews()
        itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).addView(view)

    }
}
