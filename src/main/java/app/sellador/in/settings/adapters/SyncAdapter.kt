/*
 * Shows a list of CompanySyncModel records as sync-status rows in a RecyclerView, all built from
 * one layout. Each bind hands a single record to SyncStatusViewHolder, which writes the company
 * name and formatted dates. The click listener is stored, but none of this adapter's methods call
 * it.
 */
package app.sellador.`in`.settings.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.models.CompanySyncModel
import app.sellador.`in`.settings.interfaces.IAdapterClickListener
import app.sellador.`in`.settings.viewholders.SyncStatusViewHolder

class SyncAdapter(context: Context , data:ArrayList<CompanySyncModel>, mIAdapterClickListener: IAdapterClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listofddata: ArrayList<CompanySyncModel>? = data
    var mContext: Context?
    var mIAdapterClickListener:IAdapterClickListener

    init {
        mContext = context
        this.mIAdapterClickListener = mIAdapterClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // The viewType argument is ignored because getItemViewType only ever returns 0.
        val v1: View = inflater.inflate(R.layout.row_sync_status, parent, false)
        viewHolder = SyncStatusViewHolder(v1)
        return viewHolder
    }

    override fun getItemCount(): Int {
        // Throws if listofddata has been set to null, as does onBindViewHolder.
        return listofddata!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // This cast always succeeds, because onCreateViewHolder creates only
            // SyncStatusViewHolder.
            val viewHolder: SyncStatusViewHolder =   holder as SyncStatusViewHolder
            viewHolder.bindView(listofddata!![position])
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }
}
