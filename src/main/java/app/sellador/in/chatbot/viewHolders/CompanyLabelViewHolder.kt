/*
 * Shows the item's data as the company name in a list row.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.chatbot.models.ChatbotMasterModel

class CompanyLabelViewHolder(itemView:View) : RecyclerView.ViewHolder(itemView) {

    fun  bindView(data:ChatbotMasterModel){
        // The data must be a String, or this cast throws.
        val mCompanName = data.data as String
        itemView.findViewById<TextView>(R.id.tv_company_name).text = mCompanName

    }

}
