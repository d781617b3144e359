/*
 * Shows a scrolling dashboard of cards, choosing for each `ChartModel` a layout and view holder
 * from its `cardtype`. RecyclerView asks `getItemViewType`, then `onCreateViewHolder` and
 * `onBindViewHolder`, and each of them reads from `customerListFiltered` when it is set, or from
 * `listofCharts` when it is not. The `Filter` from `getFilter` fills `customerListFiltered` with
 * matching rows and redraws the list, while `setChartList` clears it so that the full list shows
 * again. The injected tooltip goes to most holders at bind time, and most holders also get the
 * adapter and the optional filter action when they are created.
 */
package app.sellador.`in`.charts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.SelladorApp
import app.sellador.`in`.charts.chartviewsholder.ChartOnlyCellHolder
import app.sellador.`in`.charts.chartviewsholder.FilterListOnlyCellHolder
import app.sellador.`in`.charts.chartviewsholder.HeaderValueOnlyCellHolder
import app.sellador.`in`.charts.chartviewsholder.LabelWithChartOnlyCellHolder
import app.sellador.`in`.charts.chartviewsholder.ListOnlyCellHolder
import app.sellador.`in`.charts.chartviewsholder.MultiCellHolder
import app.sellador.`in`.charts.chartviewsholder.MultiValueCellHolder
import app.sellador.`in`.charts.chartviewsholder.NLevelListViewHolder
import app.sellador.`in`.charts.chartviewsholder.PieChartViewHolder
import app.sellador.`in`.charts.chartviewsholder.SimpleCardCellHolder
import app.sellador.`in`.charts.chartviewsholder.TabSectionCellHolder
import app.sellador.`in`.charts.chartviewsholder.ValueCellHolder
import app.sellador.`in`.charts.chartviewsholder.ValueWithChartHolder
import app.sellador.`in`.charts.interfaces.IItemCLick
import app.sellador.`in`.charts.interfaces.IListFilterAction
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.enums.CardDashboardType
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.tooltips.ToolTip
import app.sellador.`in`.utils.ProgressBarDialog
import javax.inject.Inject

/**
 * The primary constructor leaves `mIListFilterAction` unset, so holders built by this adapter get
 * null in its place; the secondary constructor sets it.
 */
class DashboardChartAdapter(context: Context, listofCharts: ArrayList<ChartModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Filterable {

    var mContext: Context? = context
    /**
     * The full list of cards. Filtering always scans this list and never the last filtered result,
     * so a new query does not narrow an earlier one.
     */
    private var listofCharts: ArrayList<ChartModel>? = listofCharts
    private var onBottomReachedListener: OnBottomReachedListener? = null
    /**
     * When non-null, this list replaces `listofCharts` for counting, typing and binding rows. At
     * least one of the two lists must be non-null, or the `!!` reads throw.
     */
    private var customerListFiltered: java.util.ArrayList<ChartModel>? = null
    /**
     * Set only through the secondary constructor; check `isInterfaceIntilize` before reading it,
     * because reading an unset `lateinit` throws.
     */
    lateinit var mIListFilterAction: IListFilterAction
    /** Handed to the list holders before they bind, so that a tap on a row reaches the screen. */
    var mIItemCLick: IItemCLick? = null
    /** The company whose rows the cards show, handed on to the screens that a row opens. */
    var mCompanyID: Int? = null
    /**
     * These fields are filled by the `init` block's injection call, so they are ready in both
     * constructors before any row is bound.
     */
    @Inject
    lateinit var iSharedPreference: SharedPreference

    @Inject
    lateinit var mProgressBarDialog: ProgressBarDialog

    @Inject
    lateinit var mToolTip: ToolTip

    /**
     * The adapter stores this listener but never calls it here.
     */
    interface OnBottomReachedListener {
        fun onBottomReached(position: Int)
    }

    /**
     * Runs as part of the primary constructor, so it also runs before the body of the secondary
     * constructor.
     */
    init {
        SelladorApp.daggerComponent.inject(this)
    }

    constructor(context: Context, listofCharts: ArrayList<ChartModel>, mIListFilterActionListener: IListFilterAction) : this(context, listofCharts) {
        mIListFilterAction = mIListFilterActionListener
    }

    public fun getOnBottomReachedListener(): OnBottomReachedListener? {
        return onBottomReachedListener
    }

    public fun setOnBottomReachedListener(onBottomReachedListener: OnBottomReachedListener?) {
        this.onBottomReachedListener = onBottomReachedListener
    }

    public fun getListofCharts(): ArrayList<ChartModel>? {
        return listofCharts
    }

    public fun setListofCharts(listofCharts: ArrayList<ChartModel>?) {
        this.listofCharts = listofCharts
    }

    public fun getCustomerListFiltered(): java.util.ArrayList<ChartModel>? {
        return customerListFiltered
    }

    public fun setCustomerListFiltered(customerListFiltered: java.util.ArrayList<ChartModel>?) {
        this.customerListFiltered = customerListFiltered
    }

    /**
     * Compares `viewType`, which is a `cardtype`, against `CardDashboardType` ordinals. For
     * example, a model whose `cardtype` equals `ChartOnlyCell.ordinal` gets `view_chartonly` with
     * `ChartOnlyCellHolder`. Reordering the enum changes which ordinal a stored `cardtype`
     * selects.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Every holder except `MultiValueCellHolder` receives this adapter and the filter action,
        // or null when no filter action was given.
        if (viewType == CardDashboardType.ValueWithChartCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_valuewithchart, parent, false)
            holder = ValueWithChartHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.ChartOnlyCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_chartonly, parent, false)
            holder = ChartOnlyCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.ListOnlyCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_listonlycell, parent, false)
            holder = ListOnlyCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.TLCardCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_gauge, parent, false)
            holder = PieChartViewHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.NestedList.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_tlonly, parent, false)
            holder = NLevelListViewHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.LabelWithChart.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_labelwithchart, parent, false)
            holder = LabelWithChartOnlyCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.multiCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_multicell, parent, false)
            holder = MultiCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.SimpleCardCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_simple_card, parent, false)
            holder = SimpleCardCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.multiValuesOnlyCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_multivalueonly, parent, false)
            // This holder is built from the view alone, with no adapter or filter action.
            holder = MultiValueCellHolder(itemView)
        } else if (viewType == CardDashboardType.HEADERVALUESONLYCELL.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_headervalueonlycellcard, parent, false)
            holder = HeaderValueOnlyCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.TAB_Section.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_tab_section, parent, false)
            holder = TabSectionCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.FilterListCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_listonlycell, parent, false)
            holder = FilterListOnlyCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else if (viewType == CardDashboardType.ViewAllCell.ordinal) {
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_viewallcell, parent, false)
            // `ViewAllCell` has its own layout but reuses `ListOnlyCellHolder`, so it binds the
            // same way as `ListOnlyCell`. `FilterListCell` does the reverse, using the list-only
            // layout with its own holder.
            holder = ListOnlyCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        } else {
            // Any type not matched above, `ValuesOnlyCell` included, gets the value-only layout
            // and `ValueCellHolder`.
            val itemView: View = LayoutInflater.from(parent.context).inflate(R.layout.view_valueonly, parent, false)
            holder = ValueCellHolder(itemView, this, if (isInterfaceIntilize()) mIListFilterAction else null)
        }
        return holder
    }

    /**
     * Counts the same list that `getItemViewType` and `onBindViewHolder` index, so every position
     * passed to them is in range.
     */
    override fun getItemCount(): Int {
        return (customerListFiltered ?: listofCharts)!!.size
    }

    /**
     * Casts `holder` to the class that `onCreateViewHolder` chose for the same view type. The two
     * branch lists must stay paired, or the cast throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // A local that shadows the field, so each branch reads from the list that is shown at the
        // moment, whether filtered or full.
        val listofCharts = customerListFiltered ?: this.listofCharts
        if (viewType == CardDashboardType.ValueWithChartCell.ordinal) {
            val viewHolder = holder as ValueWithChartHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.ValuesOnlyCell.ordinal) {
            val viewHolder = holder as ValueCellHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.ChartOnlyCell.ordinal) {
            val viewHolder = holder as ChartOnlyCellHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.ListOnlyCell.ordinal) {
            val viewHolder = holder as ListOnlyCellHolder
            // The click listener is set before `bindView`, so the rows built during binding can
            // report taps.
            viewHolder.mIItemCLick = mIItemCLick
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.FilterListCell.ordinal) {
            val viewHolder = holder as FilterListOnlyCellHolder
            viewHolder.mIItemCLick = mIItemCLick
            // Only this holder is also given its adapter position.
            viewHolder.bindView(listofCharts!!.get(position), mToolTip, position)
        } else if (viewType == CardDashboardType.TLCardCell.ordinal) {
            val viewHolder = holder as PieChartViewHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.NestedList.ordinal) {
            val viewHolder = holder as NLevelListViewHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.LabelWithChart.ordinal) {
            val viewHolder = holder as LabelWithChartOnlyCellHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.multiCell.ordinal) {
            val viewHolder = holder as MultiCellHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.SimpleCardCell.ordinal) {
            val viewHolder = holder as SimpleCardCellHolder
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        } else if (viewType == CardDashboardType.multiValuesOnlyCell.ordinal) {
            val viewHolder = holder as MultiValueCellHolder
            viewHolder.bindView(listofCharts!!.get(position))
        } else if (viewType == CardDashboardType.HEADERVALUESONLYCELL.ordinal) {
            val viewHolder = holder as HeaderValueOnlyCellHolder
            viewHolder.bindView(listofCharts!!.get(position))
        } else if (viewType == CardDashboardType.TAB_Section.ordinal) {
            val viewHolder = holder as TabSectionCellHolder
            viewHolder.bindView(listofCharts!!.get(position))
        } else if (viewType == CardDashboardType.ViewAllCell.ordinal) {
            val viewHolder = holder as ListOnlyCellHolder
            viewHolder.mIItemCLick = mIItemCLick
            viewHolder.bindView(listofCharts!!.get(position), mToolTip)
        }

    }

    /**
     * Uses the property reference check that Kotlin offers for `lateinit` fields, which reads the
     * field's state without throwing.
     */
    public fun isInterfaceIntilize(): Boolean {
        return ::mIListFilterAction.isInitialized
    }

    /**
     * Android runs `performFiltering` on a worker thread and `publishResults` on the main thread,
     * with each call building a fresh filter object.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * The result is also written straight into `customerListFiltered`, and
             * `publishResults` stores the same list again.
             */
            override fun performFiltering(charSequence: CharSequence): Filter.FilterResults {
                val charString = charSequence.toString()
                // An empty query makes the filtered list the same object as `listofCharts`, so
                // every card shows.
                if (charString.isEmpty()) {
                    setCustomerListFiltered(getListofCharts())
                }
                else {
                    val filteredList = ArrayList<ChartModel>()
                    // Keeps a row when its title contains the query ignoring case, or when its
                    // label contains the query exactly.
                    for (row in getListofCharts()!!) {
                        // With query "sal", a title "Total Sales" matches because "total sales"
                        // contains "sal", but a label "Sales" alone would not match because the
                        // label test keeps case. When the title does not match, the label is read
                        // too, so it must be non-null as well as the title.
                        if (row.title!!.toLowerCase().contains(charString.toLowerCase()) || row.label!!.contains(charSequence)) {
                            filteredList.add(row)
                        }
                    }
                    setCustomerListFiltered(filteredList)
                }
                val filterResults = Filter.FilterResults()
                filterResults.values = getCustomerListFiltered()
                return filterResults
            }

            /**
             * Stores the filtered list and redraws every row, since the whole set of positions may
             * have changed.
             */
            override fun publishResults(charSequence: CharSequence, filterResults: Filter.FilterResults) {
                setCustomerListFiltered(filterResults.values as ArrayList<ChartModel>)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Returns the model's `cardtype` unchanged as the RecyclerView view type, so it must be one of
     * the `CardDashboardType` ordinals that the two `when`-like chains test.
     */
    override fun getItemViewType(position: Int): Int {
        return (customerListFiltered ?: listofCharts)!!.get(position).cardtype
    }

    /**
     * Clearing the filtered list here makes the new full list show at once, even if a query was
     * active before.
     */
    fun setChartList(listofCharts: ArrayList<ChartModel>) {
        this.listofCharts = listofCharts
        this.customerListFiltered = null
        notifyDataSetChanged()
    }

    /**
     * Replaces the card at `position` rather than inserting one, so `position` must lie from 0 to
     * size − 1. It changes only `listofCharts`, which shows on screen when no filter is active or
     * when an empty query made both lists the same object.
     */
    fun addChartList(mChartModel: ChartModel, position: Int) {
        listofCharts!!.set(position, mChartModel)
        notifyDataSetChanged()
    }

    /**
     * Writes the same field as `setOnBottomReachedListener`.
     */
    fun setOnBottomReachedListener1(onBottomReachedListener: OnBottomReachedListener?) {
        this.onBottomReachedListener = onBottomReachedListener
    }
}
