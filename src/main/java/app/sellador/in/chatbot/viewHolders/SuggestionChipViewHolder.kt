/*
 * Fills a ChipGroup with one chip per suggestion in a chatbot message. Tapping a chip passes its
 * Suggestion to the IChatbotItemAction callback, but only when a connectivity check passes at tap
 * time. Otherwise it shows an offline toast.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.models.SuggesstionChipModel
import app.sellador.`in`.chatbot.models.Suggestion
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.utils.CommonMethod

import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup

class SuggestionChipViewHolder(
    itemView: View,
    var mIChatbotItemAction: IChatbotItemAction
) : RecyclerView.ViewHolder(itemView) {


    fun bindView(data: ChatbotMasterModel) {
        // Unchecked cast: the message's data must be a list of SuggesstionChipModel, and each
        // element's name must hold a Suggestion.
        val suggestionRowModel = data.data as ArrayList<SuggesstionChipModel>
        val inflater: LayoutInflater =
            itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Clears chips from the previous bind of this recycled holder; without this, chips would
        // pile up on each rebind.
        itemView.findViewById<ChipGroup>(R.id.mChipGroup).removeAllViews()
        for (i in 0 until suggestionRowModel.size) {
            // Inflated with a null root, so the layout_ attributes on the chip layout's root are
            // not applied at inflation.
            val convertView = inflater.inflate(R.layout.row_default_chips, null)
            val suggestion = suggestionRowModel.get(i).name as Suggestion;
            convertView.findViewById<Chip>(R.id.tv_chip).text = suggestion.title

            // Each listener captures its own iteration's suggestion, so a tap reports the chip
            // that was tapped.
            convertView.findViewById<Chip>(R.id.tv_chip).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Connectivity is checked on every click, not once at bind, so the result
                    // reflects the network state at tap time.
                    if (InternetConnectivity(itemView.context).checkConnectivity())
                        mIChatbotItemAction.onClickSugesstionChip(suggestion)
                    else
                        CommonMethod(itemView.context).showToast("Error: The Internet connection appears to be offline.")
                }

            })
            itemView.findViewById<ChipGroup>(R.id.mChipGroup).addView(convertView);
        }

    }

}
