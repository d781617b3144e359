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
        // The container is cleared before each bind so the newly built card replaces the old one.
        itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).removeAllViews()
        itemView.findViewById<ConstraintLayout>(R.id.cl_card_view).addView(view)

    }

}
