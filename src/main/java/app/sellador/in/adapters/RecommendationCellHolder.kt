/*
 * Paints one rating cell from its model: the number text in the model's font colour, and the cell
 * background filled and stroked with the selected colour.
 */
package app.sellador.`in`.adapters

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.models.RecommendModel

class RecommendationCellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var view: View? = null

    /**
     * The background is cast to GradientDrawable, so the layout's background must be a shape
     * drawable. Calling mutate() keeps a colour change to this cell instead of every view that
     * shares that drawable.
     */
    fun bindView(mObject: RecommendModel) {
        itemView.findViewById<TextView>(R.id.tv_recommendationNumber).text =
            mObject.number
        itemView.findViewById<TextView>(R.id.tv_recommendationNumber).setTextColor(mObject.fontColor)

        (itemView.findViewById<ConstraintLayout>(R.id.cl_recommendation).background.mutate() as GradientDrawable).setColor(mObject.selectedColor)
        (itemView.findViewById<ConstraintLayout>(R.id.cl_recommendation).background.mutate() as GradientDrawable).setStroke(0,mObject.selectedColor)
    }

}
