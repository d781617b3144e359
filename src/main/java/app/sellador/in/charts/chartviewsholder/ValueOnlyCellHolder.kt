package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DynamicView
import app.sellador.`in`.charts.models.ChartModel

/**
 * Shows a card with a title and a body view that DynamicView builds from the ChartModel. The
 * holder keeps the body it added last, so the next bind removes it before adding a new one and a
 * recycled card never shows two bodies.
 */
class ValueOnlyCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
    /**
     * Null until the first bind, then the body added by the most recent bind.
     */
    var view: View? = null

    fun bindView(mObject: Any) =
        with(itemView) {
            val mChartModel = mObject as ChartModel
            findViewById<TextView>(R.id.tv_titlecard).text = mChartModel.title
            // The card content is rebuilt and attached for each bound model
            if (view != null) {
                findViewById<ConstraintLayout>(R.id.cl_card_view).removeView(view)
            }
            view = DynamicView(mChartModel,context).getCardType()
            findViewById<ConstraintLayout>(R.id.cl_card_view).addView(view)
        }
}
