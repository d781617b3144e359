/*
 * Binds a chatbot message carrying a simple card into this row, showing only the first card
 * entry's name, formatted current value and year. When the card has no entries, the row shows the
 * no-data view and hides the card instead.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chartbinding.IndianLargeValueFormatter
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.SimpleCardBeanModel

class SimpleCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Takes Any; the two casts below throw ClassCastException unless the message is a
     * ChatbotMasterModel whose data is a SimpleCardBeanModel.
     */
    fun bindView(data: Any) {
        val chatbotMasterModel = data as ChatbotMasterModel
        val simpleCardBean = chatbotMasterModel.data as SimpleCardBeanModel

        // Both branches set all three visibilities because recycled rows keep the previous row's
        // state; the stale texts stay in place but are hidden in the empty case.
        if (simpleCardBean.data.isNotEmpty()) {
            itemView.findViewById<View>(R.id.view_no_data).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.cv_simplecard_parent).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.cl_card_values).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tv_simple_card_title).text =
                simpleCardBean.data[0].cardName

            // currentValue is converted to Float before formatting, so large values can lose
            // precision before they reach the formatter.
            itemView.findViewById<TextView>(R.id.tv_simple_card_value).text =
                IndianLargeValueFormatter("yes").getFormattedValue(simpleCardBean.data[0].currentValue.toFloat())

            itemView.findViewById<TextView>(R.id.tv_simple_card_year).text =
                simpleCardBean.data[0].currentYear
        } else {
            itemView.findViewById<View>(R.id.view_no_data).visibility = View.VISIBLE
            itemView.findViewById<ConstraintLayout>(R.id.cl_card_values).visibility = View.GONE
            itemView.findViewById<ConstraintLayout>(R.id.cv_simplecard_parent).visibility = View.GONE
        }
    }

}
