/*
 * Shows a ChartModel's chartValues as an expandable tree built with AndroidTreeView inside a card.
 * bindView gives every node in the tree, at any depth, a new NlevelItemViewHolder and attaches the
 * top-level nodes to a fresh root. It then builds a tree view with 2D scrolling, animation and a
 * custom container style, and puts it into the card's container. The info icon opens a tooltip
 * with the message and title, and the excel icon passes the title to the IListFilterAction.
 */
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
        // chartValues must be an ArrayList of TreeNode; those nodes are attached to a new root on
        // each bind.
        val mList = chartModel.chartValues as ArrayList<TreeNode>

        // Every node gets a new NlevelItemViewHolder on every bind, so a rebuilt tree never reuses
        // a node view that the tree drawn before still holds.
        fun setHolders(nodes: List<TreeNode>): Unit = nodes.forEach {
            it.setViewHolder(NlevelItemViewHolder(itemView.context))
            // The recursion goes as deep as the tree and stops at nodes with no children.
            setHolders(it.children)
        }
        setHolders(mList)

        // Holders are set before the nodes join the root, so the tree view made below gets nodes
        // that already have their holders.
        root.addChildren(mList)

        // The info icon's visibility is not changed here, so the tooltip can open even when the
        // message is empty.
        itemView.findViewById<ImageView>(R.id.iv_info).setOnClickListener { toolTip.showToolTip(itemView.findViewById<ImageView>(R.id.iv_info), chartModel.message,chartModel.title) }
        itemView.findViewById<TextView>(R.id.tv_titlecard).text = chartModel.title
        var treeView = AndroidTreeView(itemView.context, root)
        treeView.setUse2dScroll(true)
        treeView.setDefaultAnimation(true)
        treeView.setDefaultContainerStyle(R.style.TreeNodeStyleCustom)
        treeView.setDefaultViewHolder(NlevelItemViewHolder::class.java)
        // The container is cleared first, so a rebind shows this card's tree alone.
        itemView.findViewById<RelativeLayout>(R.id.container).removeAllViews()
        itemView.findViewById<RelativeLayout>(R.id.container).addView(treeView.view)
        itemView.findViewById<ImageView>(R.id.iv_excel).setOnClickListener {
            // Unlike MultiCellHolder, a null listener makes this tap throw NullPointerException
            // instead of doing nothing.
            mIListFilterAction?: throw NullPointerException()
            mIListFilterAction!!.onClick(chartModel.title)
        }

    }
}
