/*
 * Shows a list of notification beans in a RecyclerView, with every row inflated from
 * row_notification and bound by a NotificationViewHolder that is handed this adapter. The adapter
 * never changes its own list: removeItem only passes the position on to the click listener given
 * at construction.
 */
package app.sellador.`in`.notifications.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.notifications.models.NotificationItemBean
import app.sellador.`in`.notifications.viewholders.NotificationViewHolder
import app.sellador.`in`.settings.interfaces.IAdapterClickListener

class NotificationAdapter(
    context: Context,
    data: ArrayList<NotificationItemBean>,
    var mIAdapterClickListener: IAdapterClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listofddata: ArrayList<NotificationItemBean>? = data
    var mContext: Context? = context

    /**
     * Every position reports type 0, so all rows share one holder type.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_notification, parent, false), this
        )
    }

    override fun getItemCount(): Int {
        // Throws if listofddata has been set to null after construction.
        return listofddata!!.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates NotificationViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as NotificationViewHolder).bindView(listofddata!![position], position)
    }

    /**
     * Forwards the position unchanged, so any list update and notify call must happen in the
     * listener.
     */
    fun removeItem(position: Int) {
        mIAdapterClickListener.onItemClick(position)
    }
}
