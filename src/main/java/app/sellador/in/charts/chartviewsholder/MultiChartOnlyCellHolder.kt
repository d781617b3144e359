package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DynamicView
import app.sellador.`in`.charts.models.ChartModel

class MultiChartOnlyCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    fun bindView(mObject: Any) {
        val chartModel = mObject as ChartModel
        var dynamicView = DynamicView(chartModel, itemView.context)
        view = dynamicView.getCardType()
        // The card is added only when the container is empty, so later binds keep the first card
        // on screen. The newly built view is only kept in `view`.
        if (itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).childCount == 0) {
            itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).addView(view)
        }

    }

}
