/*
 * Makes an error row clickable and reports the bound position to the IChatbotItemAction callback
 * given at construction.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction

class ErrorViewHolder(itemView:View,var mIChatbotItemAction : IChatbotItemAction) : RecyclerView.ViewHolder(itemView) {

    /**
     * The listener captures this position, so a click reports whatever value the latest bindView
     * call passed in.
     */
    fun bindView(position : Int) {
        itemView.findViewById<ConstraintLayout>(R.id.cl_chatbot_error).setOnClickListener{

            mIChatbotItemAction.onClickError(position)

        }


    }
}
