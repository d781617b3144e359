/*
 * Feeds a RecyclerView chat screen from a list of ChatbotMasterModel rows, each shown as a
 * message, suggestion chips, a card, a grid, a label, a gauge, a ratio card, a chart or an error
 * row. getItemViewType turns a row's messageType into an integer. onCreateViewHolder inflates the
 * matching layout and holder for that integer. onBindViewHolder casts the holder back to that
 * class and hands it the row. All three methods must agree on the integers, because the create and
 * bind methods compare them with ChatBotEnum ordinals, and several holders share the one
 * IChatbotItemAction callback.
 */
package app.sellador.`in`.chatbot

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.chatbot.viewHolders.ChatBotSalesViewHolder
import app.sellador.`in`.chatbot.viewHolders.ChatbotChartViewHolder
import app.sellador.`in`.chatbot.viewHolders.CompanyLabelViewHolder
import app.sellador.`in`.chatbot.viewHolders.ErrorViewHolder
import app.sellador.`in`.chatbot.viewHolders.GridViewHolder
import app.sellador.`in`.chatbot.viewHolders.MultiCardViewHolder
import app.sellador.`in`.chatbot.viewHolders.RatioCardViewHolder
import app.sellador.`in`.chatbot.viewHolders.ReceiverViewHolder
import app.sellador.`in`.chatbot.viewHolders.SenderViewHolder
import app.sellador.`in`.chatbot.viewHolders.SimpleCardViewHolder
import app.sellador.`in`.chatbot.viewHolders.SuggestionChipViewHolder
import app.sellador.`in`.utils.Logger

import java.util.ArrayList

/**
 * list and mIChatbotItemAction are public vars, and getItemCount and getItemViewType read list on
 * every call, so after list is changed or replaced the RecyclerView must be told through one of
 * its notify calls before it shows the new rows correctly.
 */
class ChatBotAdapter(
    context: Context,
    var list: ArrayList<ChatbotMasterModel>,
    var mIChatbotItemAction: IChatbotItemAction
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext: Context = context


    /**
     * RecyclerView calls this only when no recycled holder of this viewType is free. The chain
     * picks layout and holder class by comparing viewType with ChatBotEnum ordinals; for example,
     * a viewType equal to ChatBotEnum.Grid.ordinal gets row_chatbot_grid and a GridViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Logs at verbose level each time a holder is built, which shows how often rows are
        // inflated anew rather than recycled.
        Logger.logV("viewType:" + viewType)
        val mHolder: RecyclerView.ViewHolder
        if (viewType == ChatBotEnum.Sender.ordinal) {
            // attachToRoot is false, so the parent's layout params apply but the view is not
            // attached here; RecyclerView attaches it itself, and attaching it now would make that
            // later add fail.
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_sender_message,
                parent, false
            )
            mHolder = SenderViewHolder(mView)

        } else if (viewType == ChatBotEnum.Receiver.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_incoming_message,
                parent, false
            )
            mHolder = ReceiverViewHolder(mView)

        } else if (viewType == ChatBotEnum.SugesstionChip.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_suggesstion_chips,
                parent, false
            )
            // The chip holder gets the adapter's callback so it can report user actions back to
            // the caller; the sender, receiver, simple card, label and gauge holders are built
            // without it.
            mHolder = SuggestionChipViewHolder(mView, this.mIChatbotItemAction)

        } else if (viewType == ChatBotEnum.SimpleCard.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_card,
                parent, false
            )
            mHolder = SimpleCardViewHolder(mView)

        } else if (viewType == ChatBotEnum.MultiCard.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_mutlicard,
                parent, false
            )
            mHolder = MultiCardViewHolder(mView, this.mIChatbotItemAction)

        } else if (viewType == ChatBotEnum.Grid.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_grid,
                parent, false
            )
            mHolder = GridViewHolder(mView, this.mIChatbotItemAction)

        } else if (viewType == ChatBotEnum.CompanyLabelView.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_company_label,
                parent, false
            )
            mHolder = CompanyLabelViewHolder(mView)

        } else if (viewType == ChatBotEnum.Gauge.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_sales,
                parent, false
            )
            mHolder = ChatBotSalesViewHolder(mView)

        } else if (viewType == ChatBotEnum.RatioCard.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_ratiocard,
                parent, false
            )
            mHolder = RatioCardViewHolder(mView, this.mIChatbotItemAction)

        } else if (viewType == ChatBotEnum.chart.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_chart,
                parent, false
            )
            mHolder = ChatbotChartViewHolder(mView, this.mIChatbotItemAction)

        } else if (viewType == ChatBotEnum.ErrorView.ordinal) {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_chatbot_error,
                parent, false
            )
            mHolder = ErrorViewHolder(mView, this.mIChatbotItemAction)

        } else {
            val mView = LayoutInflater.from(parent.context).inflate(
                R.layout.row_incoming_message,
                parent, false
            )
            mHolder = ReceiverViewHolder(mView)
        }
        return mHolder
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The type is derived again from the row at position, so the holder passed in is the class
     * that onCreateViewHolder built for that same type; if the two ever disagreed, the cast would
     * throw ClassCastException. A type matching no branch leaves the holder unbound, still showing
     * its previous row. The MultiCard, Grid, RatioCard and chart holders also receive position,
     * and ErrorView receives position alone.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        if (itemViewType == ChatBotEnum.Sender.ordinal) {
            Logger.logV("ChatBotEnum.Sender.ordinal")
            (holder as SenderViewHolder).bindView(list[position] as ChatbotMasterModel)

        } else if (itemViewType == ChatBotEnum.Receiver.ordinal) {
            Logger.logV("ChatBotEnum.Receiver.ordinal")
            (holder as ReceiverViewHolder).bindView(list[position] as ChatbotMasterModel)

        } else if (itemViewType == ChatBotEnum.SugesstionChip.ordinal) {
            (holder as SuggestionChipViewHolder).bindView(list[position] as ChatbotMasterModel)

        } else if (itemViewType == ChatBotEnum.SimpleCard.ordinal) {
            (holder as SimpleCardViewHolder).bindView(list[position])

        } else if (itemViewType == ChatBotEnum.MultiCard.ordinal) {
            (holder as MultiCardViewHolder).bindView(list[position], position)
        } else if (itemViewType == ChatBotEnum.Grid.ordinal) {
            (holder as GridViewHolder).bindView(list[position] as ChatbotMasterModel, position)
        } else if (itemViewType == ChatBotEnum.CompanyLabelView.ordinal) {
            (holder as CompanyLabelViewHolder).bindView(list[position] as ChatbotMasterModel)
        } else if (itemViewType == ChatBotEnum.Gauge.ordinal) {
            (holder as ChatBotSalesViewHolder).bindView(list[position] as ChatbotMasterModel)
        } else if (itemViewType == ChatBotEnum.RatioCard.ordinal) {
            (holder as RatioCardViewHolder).bindView(list[position], position)

        } else if (itemViewType == ChatBotEnum.chart.ordinal) {
            (holder as ChatbotChartViewHolder).bindView(list[position] as ChatbotMasterModel,position)

        } else if (itemViewType == ChatBotEnum.ErrorView.ordinal) {
            (holder as ErrorViewHolder).bindView(position)

        }
    }

    /**
     * Maps the row's messageType to the integer RecyclerView uses to pool and reuse holders. Each
     * returned number is later compared with ChatBotEnum ordinals, so it is only recognised when
     * it equals the ordinal of the entry that matched here. Any messageType not listed, Sender
     * included, returns 1.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // position must be below list.size, or this throws IndexOutOfBoundsException; that can
        // happen when list shrinks without the RecyclerView being notified.
        val data = list[position]
        val messageType = data.messageType
        if (messageType == ChatBotEnum.Receiver.ordinal)
            return 0;
        else if (messageType == ChatBotEnum.SugesstionChip.ordinal)

            return 2;

        else if (messageType == ChatBotEnum.SimpleCard.ordinal)

            return 3;
        else if (messageType == ChatBotEnum.MultiCard.ordinal)
            return 4;
        else if (messageType == ChatBotEnum.Grid.ordinal)
            return 5;
        else if (messageType == ChatBotEnum.CompanyLabelView.ordinal)
            return 6;
        else if (messageType == ChatBotEnum.Gauge.ordinal)
            return 7;
        else if (messageType == ChatBotEnum.RatioCard.ordinal)
            return 8;
        else if (messageType == ChatBotEnum.chart.ordinal)
            return 9
        else if (messageType == ChatBotEnum.ErrorView.ordinal)
            return 10
        else
            return 1
    }



}
