/*
 * Displays a ReceiverModel's message text in a chatbot list row.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.ReceiverModel

class ReceiverViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(data : ChatbotMasterModel){

        // The item's data must be a ReceiverModel; any other type makes this cast throw.
        val mReceiverModel : ReceiverModel =  data.data as ReceiverModel
        itemView.findViewById<TextView>(R.id.tv_message).text = mReceiverModel.message

    }
}
