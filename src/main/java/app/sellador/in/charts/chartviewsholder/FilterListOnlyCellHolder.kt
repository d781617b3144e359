package app.sellador.`in`.charts.chartviewsholder

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.adapter.TableAdapter
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.charts.models.FilterListTableModel
import app.sellador.`in`.tooltips.ToolTip

import com.google.android.flexbox.FlexboxLayout

/**
 * List card with one button per bucket of a FilterListTableModel above its rows. A tap on a bucket
 * asks the screen, through onCallFilterAction, to fetch that bucket and replace this card.
 */
class FilterListOnlyCellHolder(
    itemView: View,
    dashboardChartAdapter: DashboardChartAdapter,
    private var mIListFilterAction: IListFilterAction?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Row clicks go to this listener when it is set before binding; rows are not clickable
     * otherwise.
     */
    var mIItemCLick: IItemCLick? = null

    fun bindView(mObject: Any, mToolTip: ToolTip, position: Int) {
        // Throws ClassCastException unless chartValues holds a FilterListTableModel.
        val mChartModel = mObject as ChartModel
        val model = mChartModel.chartValues as FilterListTableModel

        itemView.findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title
        if (mChartModel.message.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.iv_info).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.iv_excel).visibility = View.GONE
        }
        // Only the payables list has a view-all screen (all vendors by ageing).
        itemView.findViewById<ImageView>(R.id.iv_view).visibility =
            if (mChartModel.title.trim() == "ACCOUNT PAYABLES") View.VISIBLE else View.GONE
        itemView.findViewById<ImageView>(R.id.iv_view).setOnClickListener {
            mIListFilterAction?.onClickViewall(mChartModel.title.trim())
        }

        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener {
            mToolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info), mChartModel.message, mChartModel.title)
        }
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            mIListFilterAction?.onClick(mChartModel.title)
        }

        // A recycled holder keeps the buttons of its previous card, so they are cleared first.
        val buttons = itemView.findViewById<FlexboxLayout>(R.id.fl_button)
        buttons.removeAllViews()
        buttons.visibility = View.VISIBLE
        for (i in model.data.indices) {
            val view = LayoutInflater.from(itemView.context).inflate(R.layout.view_multi_buttons, null)
            val params = FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 10, 10)

            view.findViewById<TextView>(R.id.tv_multi_title).text = model.data[i]
            setBgResource(i == model.selectedItem, view.findViewById(R.id.tv_multi_title))
            // The listener captures the bucket index i, which comes back as the selected item.
            view.findViewById<TextView>(R.id.tv_multi_title).setOnClickListener {
                mIListFilterAction?.onCallFilterAction(model.data[i], model.isCustomer, position, i, model.data)
            }
            buttons.addView(view, params)
        }

        val mRecyclerView = itemView.findViewById<RecyclerView>(R.id.rv_list)
        mRecyclerView.layoutManager = LinearLayoutManager(itemView.context)
        mRecyclerView.adapter = if (mIItemCLick != null) TableAdapter(itemView.context, model.tableModelList, mIItemCLick!!)
        else TableAdapter(itemView.context, model.tableModelList)
    }

    private fun setBgResource(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            view.setBackgroundResource(R.drawable.btn_selected)
        } else {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
            view.setBackgroundResource(R.drawable.btn_unselected)
        }
    }
}
