package app.sellador.`in`.charts.chartviewsholder

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.tooltips.ToolTip
import com.unnamed.b.atv.model.TreeNode
import com.unnamed.b.atv.view.AndroidTreeView

class NLevelListViewHolder(itemView: View, dashboardChartAdapter: DashboardChartAdapter, private var mIListFilterAction: IListFilterAction?) : RecyclerView.ViewHolder(itemView) {
    fun bindView(mObject: Any, toolTip: ToolTip) {
        val chartModel = mObject as ChartModel
        val root = TreeNode.root()
        // chartValues must be an ArrayList<TreeNode>, or the cast throws.
        val mList = chartModel.chartValues as ArrayList<TreeNode>

        // Only second-level nodes get an explicit NlevelItemViewHolder. Other levels fall back to
        // the default set on the tree view.
        for (i in mList.indices) {
            for (j in mList.get(i).children.indices) {
                mList.get(i).children.get(j).setViewHolder(NlevelItemViewHolder(itemView.context))
            }
        }

        root.addChildren(mList)

        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener { toolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info), chartModel.message,chartModel.title) }
        itemView.findViewById<TextView>(R.id.tv_titlecard).text = chartModel.title
        var treeView = AndroidTreeView(itemView.context, root)
        treeView.setUse2dScroll(true)
        treeView.setDefaultAnimation(true)
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom)
        treeView.setDefaultViewHolder(NlevelItemViewHolder::class.java)
        // The tree view is attached only when the container is empty, so a rebind keeps the first
        // tree shown.
        if (itemView.findViewById<RelativeLayout>(R.id.container).childCount == 0) {
            itemView.findViewById<RelativeLayout>(R.id.container).addView(treeView.view)
        }
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            // Unlike the other holders, a null listener throws here when excel is clicked instead
            // of doing nothing.
            mIListFilterAction?: throw NullPointerException()
            mIListFilterAction!!.onClick(chartModel.title)
        }

    }
}
