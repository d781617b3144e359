/*
 * Displays a SenderModel's message in a chatbot row. It also loads the user's stored profile
 * picture into the logo view when one is saved under PROFILEPIC.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.SenderModel
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys

import com.facebook.drawee.view.SimpleDraweeView

class SenderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindView(data : ChatbotMasterModel){

            // The item's data must be a SenderModel, or this cast throws.
            val mSenderModel : SenderModel =  data.data as SenderModel
            itemView.findViewById<TextView>(R.id.tv_message).text = mSenderModel.message
            // The logo is only set when the stored PROFILEPIC string is non-empty; otherwise the
            // view keeps whatever image it already had.
            if(!TextUtils.isEmpty(SharedPreference(itemView.context).getString(SharedPreferenceKeys.PROFILEPIC,""))){
                // A second SharedPreference instance reads the same key again to get the URI
                // passed to the image view.
                itemView.findViewById<SimpleDraweeView>(R.id.iv_logo).setImageURI(SharedPreference(itemView.context).getString(SharedPreferenceKeys.PROFILEPIC,""))
            }



    }


}
