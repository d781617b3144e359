/*
 * Shows a list of SettingsModel items in a RecyclerView, using one of two row layouts for each
 * item depending on its type field. getItemViewType turns the type into view type 0 or 1.
 * onCreateViewHolder inflates the matching layout and wraps it in SettingViewHolder or
 * UserProfileViewHolder. onBindViewHolder casts the holder back and passes it the whole list and
 * the position. Only plain setting rows report taps to the IAdapterClickListener.
 */
package app.sellador.`in`.settings.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.settings.interfaces.IAdapterClickListener
import app.sellador.`in`.settings.models.SettingsModel
import app.sellador.`in`.settings.viewholders.SettingViewHolder
import app.sellador.`in`.settings.viewholders.UserProfileViewHolder

class SettingsAdapter(context: Context , data:ArrayList<SettingsModel>, mIAdapterClickListener: IAdapterClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every read asserts this is non-null with !!, so it must stay non-null while the adapter is
     * attached.
     */
    var listofddata: ArrayList<SettingsModel>? = data
    var mContext: Context?
    var mIAdapterClickListener:IAdapterClickListener

    init {
        mContext = context
        this.mIAdapterClickListener = mIAdapterClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        lateinit var viewHolder: RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        // View type 0 gets the setting row; any other value, including 1, gets the profile layout.
        when (viewType) {
            0 -> {
                val v1: View = inflater.inflate(R.layout.row_setting_items, parent, false)
                viewHolder = SettingViewHolder(v1)
            }
            else -> {
                val v1: View = inflater.inflate(R.layout.row_users_profile_items, parent, false)
                viewHolder = UserProfileViewHolder(v1)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        return listofddata!!.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val viewHolder: SettingViewHolder =   holder as SettingViewHolder
                viewHolder.bindView(position, listofddata!!)
                // The lambda captures the position at bind time, and each rebind replaces the
                // previous listener on this holder.
                viewHolder.itemView.findViewById<ConstraintLayout>(R.id.cl_setting_parent).setOnClickListener {
                    mIAdapterClickListener.onItemClick(position)
                }
            }
            // Profile rows get no click listener, so taps on them never reach
            // mIAdapterClickListener.
            1 -> {
                val viewHolder: UserProfileViewHolder = holder as UserProfileViewHolder
                viewHolder.bindView(position, listofddata!!)
            }
        }
    }

    // Type 0 is a plain setting row, any other type is a user profile row
    override fun getItemViewType(position: Int): Int {
        // For example, an item with type 2 falls to the else branch and returns 1, so it is drawn
        // as a profile row.
        val obj = listofddata!![position]
        return when (obj.type) {
            0 -> {
                0
            }
            else -> {
                1
            }
        }
    }
}
