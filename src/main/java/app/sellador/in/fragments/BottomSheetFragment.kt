/*
 * Shows a filter bottom sheet for the home screen's dashboards and reports. A left list holds
 * filter names, and a right list shows companies, years or another filter's options for whichever
 * name was tapped. Company choices stay in the sheet until Apply or Clear publishes them on RxBus.
 * Year and other choices go straight to the report fragment held in mfragment, which owns those
 * selections. The filter-name list, with its per-filter counts, is read from the APPFILTER
 * preference in setFilterByDashBoardType and written back in onDestroy, so it carries over between
 * openings.
 */
package app.sellador.`in`.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.activities.HomePage
import app.sellador.`in`.dashboard.ceodashboard.fragments.CeoFragment
import app.sellador.`in`.dashboard.cfodashboard.fragments.CfoFragment
import app.sellador.`in`.dashboard.salesdashboard.fragments.SalesDashboardFragment
import app.sellador.`in`.dashboard.todaydashboard.fragments.TodayDashboardFragment
import app.sellador.`in`.filter.adapter.CompanyAdapter
import app.sellador.`in`.filter.adapter.FilterMasterItemAdapter
import app.sellador.`in`.filter.adapter.FilterOtherAdapter
import app.sellador.`in`.filter.adapter.YearsAdapter
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.models.AppFilterModel
import app.sellador.`in`.models.CompanyDataModel
import app.sellador.`in`.models.FilterOtherModel
import app.sellador.`in`.models.ModelBean
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.models.YearsModel
import app.sellador.`in`.models.YearsModelBean
import app.sellador.`in`.reports.finance.PayableFinanceReport.fragments.PayablesFragment
import app.sellador.`in`.reports.finance.fragments.ExpenseFragment
import app.sellador.`in`.reports.finance.fragments.ReceivablesFragment
import app.sellador.`in`.reports.inventory.PurchaseByPeriod.fragments.PurchasebyPeriodragment
import app.sellador.`in`.reports.inventory.purchaseInventoryReport.fragments.PurchaseInventoryFragment
import app.sellador.`in`.reports.inventory.stockAnalysis.fragments.StockAnalysisFragment
import app.sellador.`in`.reports.sales.salesByPeriod.fragments.SalesbyPeriodragment
import app.sellador.`in`.reports.sales.salesByProduct.fragments.SalesbyProductFragment
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Logger
import app.sellador.`in`.utils.RxBus

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Expected use: create it with the HomePage constructor, then call setDefaultSelection and
 * setFilterByDashBoardType before the view is created, because onViewCreated builds both lists
 * from tmpCompanyID and mFilterMasterItem as they stand then. setDefaultSelection should come
 * first, since setFilterByDashBoardType asks HomePage to refetch years for tmpCompanyID, which is
 * still -1 otherwise.
 */
class BottomSheetFragment() : BottomSheetDialogFragment() {

    /**
     * Host activity that gives access to preferences and the years request; only the secondary
     * constructor sets it, and every method apart from onCreate and onDestroy uses it without
     * checking.
     */
    private lateinit var mHomePage: HomePage

    constructor(mHomePage: HomePage) : this() {
        this.mHomePage = mHomePage
    }

    /**
     * Year and month strings from setDefaultSelection; the sheet never changes them and only
     * passes them back unchanged in the FilterEvent sent by Apply or Clear.
     */
    private var years: String = ""
    private var months: String = ""
    private lateinit var mCompanyAdapter: CompanyAdapter
    /**
     * Company list parsed from the COMPANYLIST preference; it is parsed again each time
     * setCompanyAdapter runs, so isSelected flags from an earlier parse are discarded.
     */
    private var mCompanyDataModel: CompanyDataModel? = null
    private lateinit var mYearsAdapter: YearsAdapter
    private lateinit var mFilterMasterItemAdapter: FilterMasterItemAdapter
    private var companyName: String = ""
    /**
     * Company chosen in the sheet; -1 means none, and in that case Apply publishes nothing and
     * only dismisses.
     */
    private var tmpCompanyID: Int = -1
    private var maxSelection = 1
    /**
     * Filter-name rows shown on the left, shared by reference with FilterMasterItemAdapter, so
     * count changes show after notifyDataSetChanged. setFilterByDashBoardType may replace this
     * list object, so it must run before setFilterMasterAdapter hands the list over.
     */
    private var mFilterMasterItem: ArrayList<AppFilterModel> = ArrayList()
    /**
     * Options of the last opened non-year filter, as returned by the host fragment.
     */
    private var mFilterOtherData: ArrayList<FilterOtherModel> = ArrayList()
    /**
     * Host screen passed to setFilterByDashBoardType; the empty-string default matches none of the
     * type checks, so until it is set, year and other choices reach no fragment.
     */
    private var mfragment: Any = ""
    /**
     * Cleared for dashboard, payables and receivables screens, which have no Years row, so picking
     * a company there does not ask HomePage to refetch years.
     */
    private var isYearCallRequired = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a restore the framework re-creates a shown sheet through the no-argument
        // constructor, without the HomePage and screen it reports to, so that copy closes and the
        // filter icon opens a new one.
        if (!::mHomePage.isInitialized) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_filter_bottomsheet, container, false)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The company list is built first, so the right-hand pane always opens on companies,
        // whichever filter name was last highlighted.
        setCompanyAdapter()
        setFilterMasterAdapter()
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel publishes nothing, but year and other choices already forwarded to the
                // host stay in place, and onDestroy still saves the counts.
                dismiss()
            }
        })

        requireView().findViewById<TextView>(R.id.tv_apply).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Only the company choice travels through these events; year and other choices
                // were pushed to the host fragment as they were tapped.
                if (tmpCompanyID != -1) {
                    // The company name goes out as a separate event before the filter event, so
                    // HomePage's summary strip matches the new name.
                    RxBus.publish(RxEvent.EventCompanyName(companyName))
                    RxBus.publish(
                        RxEvent.FilterEvent(
                            tmpCompanyID,
                            years,
                            months
                        )
                    )
                }
                dismiss()
            }

        })
        requireView().findViewById<TextView>(R.id.tv_clear).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Clear goes back to the company stored under COMPANYID, which must parse as an
                // Int and match an entry of the company list, because the first match is taken.
                val list: List<ModelBean> =
                    mCompanyDataModel!!.model.filter { it.companyId == mHomePage.iSharedPreference.getString(SharedPreferenceKeys.COMPANYID, "")!!.toInt() }
                companyName = list.get(0).companyName
                tmpCompanyID = list.get(0).companyId
                RxBus.publish(RxEvent.EventCompanyName(companyName))
                // Same event as Apply, except that it carries the extra true flag, which Apply
                // leaves at its default.
                RxBus.publish(
                    RxEvent.FilterEvent(
                        tmpCompanyID,
                        years,
                        months,
                        true
                    )
                )
                // Emptying the list makes onDestroy save an empty JSON array. The next
                // setFilterByDashBoardType parses that into an empty list and rebuilds the
                // screen's default filter rows, so all counts start again from zero.
                mFilterMasterItem.clear()
                mHomePage.iSharedPreference.setString(SharedPreferenceKeys.APPFILTER, "")

                dismiss()
            }

        })
    }

    override fun onStart() {
        super.onStart()
        // The sheet's container is the parent of this fragment's view; expanding it shows the
        // whole filter panel at once.
        var behavior = BottomSheetBehavior.from(requireView().parent as View)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val sheet = requireView().parent as View
        // The height is only known after layout, so the peek height is set in a posted runnable.
        // With the peek equal to the full height, a collapse still leaves the whole sheet visible
        // instead of part of it.
        sheet.post { behavior.peekHeight = sheet.height }
    }

    // Keeps the bottom sheet from taking over scroll gestures meant for the list
    var mScrollTouchListener: RecyclerView.OnItemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Each move asks the parent chain not to intercept the rest of the gesture; returning
            // false leaves the RecyclerView to handle and scroll as usual.
            if (e.action == MotionEvent.ACTION_MOVE) {
                rv.parent.requestDisallowInterceptTouchEvent(true)
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        }
    }


    /**
     * Stores the preselected company, years and months. A company id of -1 falls back to the
     * COMPANYID preference, which must then hold an integer string; for example, (-1, y, m) with
     * COMPANYID "12" leaves tmpCompanyID at 12.
     */
    fun setDefaultSelection(mCompanyID: Int, years: String, month: String) {
        this.years = years
        this.months = month
        if (mCompanyID != -1) {
            tmpCompanyID = mCompanyID
        } else {
            tmpCompanyID =
                mHomePage.iSharedPreference.getString(SharedPreferenceKeys.COMPANYID, "")!!.toInt()
        }
    }

    private fun setCompanyAdapter() {
        // Gson returns null for an empty string, so the COMPANYLIST preference must already hold
        // the company JSON when the view is built.
        mCompanyDataModel = Gson().fromJson(
            mHomePage.iSharedPreference.getString(
                SharedPreferenceKeys.COMPANYLIST,
                ""
            ), CompanyDataModel::class.java
        )
        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).layoutManager =
            LinearLayoutManager(mHomePage.applicationContext)

        // Marks the entry matching tmpCompanyID as selected and takes its name, so Apply without a
        // new tap still publishes the current company's name; with no match, nothing is marked and
        // companyName keeps its earlier value.
        var i = 0
        while (i < mCompanyDataModel!!.model.size) {
            if (mCompanyDataModel!!.model[i].companyId == tmpCompanyID) {
                mCompanyDataModel!!.model[i].isSelected = true
                companyName = mCompanyDataModel!!.model[i].companyName
            }
            i++
        }

        // The cast relies on Gson having built the list as an ArrayList.
        mCompanyAdapter = CompanyAdapter(
            context!!.applicationContext,
            mCompanyDataModel!!.model as ArrayList<ModelBean>,
            object : IFilterItemListener {

                override fun onItemClick(position: Int) {
                    // Tapping the company already chosen changes nothing and triggers no years
                    // refetch; otherwise only the id and name are recorded here, and the events go
                    // out on Apply.
                    if (mCompanyDataModel!!.model[position].companyId != tmpCompanyID) {
                        tmpCompanyID = mCompanyDataModel!!.model[position].companyId
                        companyName = mCompanyDataModel!!.model[position].companyName
                        if (isYearCallRequired) {
                            mHomePage.callYearsFilterApi(tmpCompanyID)
                        }
                    }
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).adapter = mCompanyAdapter
    }

    private fun setFilterMasterAdapter() {
        requireView().findViewById<RecyclerView>(R.id.rv_filterName).layoutManager =
            LinearLayoutManager(mHomePage.applicationContext)

        mFilterMasterItemAdapter = FilterMasterItemAdapter(
            mHomePage.applicationContext,
            mFilterMasterItem,
            object : IFilterItemListener {
                // Each tapped filter name swaps the right-hand RecyclerView to that filter's
                // options. Names are compared in lower case, so the capitalised names built in
                // setFilterByDashBoardType or restored from APPFILTER match, and an unknown name
                // does nothing.
                override fun onItemClick(position: Int) {

                    when (mFilterMasterItem.get(position).name.lowercase()) {
                        "years" -> {
                            setYearAdapter(
                                mFilterMasterItem.get(position).maxSelection,
                                position
                            )
                        }
                        "quarters", "months", "categories",
                        "groups" -> {
                            setOtherFilterAdapter(
                                mFilterMasterItem.get(position).name,
                                position
                            )
                        }
                        "companies" -> {
                            // Parses the company list from preferences again, so the selection
                            // shown is the one in tmpCompanyID now.
                            setCompanyAdapter()
                        }

                    }

                }

            })

        requireView().findViewById<RecyclerView>(R.id.rv_filterName).adapter =
            mFilterMasterItemAdapter
    }


    private fun setYearAdapter(maxSelection: Int, mFilterPosition: Int) {
        // Years are read from the YEARLIST preference again on every tap of the Years row, so each
        // opening starts from the stored list.
        var mYearsModel: YearsModel = Gson().fromJson(
            mHomePage.iSharedPreference.getString(
                SharedPreferenceKeys.YEARLIST,
                ""
            ), YearsModel::class.java
        )

        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).layoutManager =
            LinearLayoutManager(mHomePage.applicationContext)
        var mYearsList = ArrayList<YearsModelBean>()
        // Purchase inventory and sales by period screens mark their own current years through
        // setSelectedYear; other screens get the stored list as it is, with whatever isSelected
        // flags it carries.
        if (mfragment is PurchaseInventoryFragment) {
            mYearsList =
                (mfragment as PurchaseInventoryFragment).setSelectedYear(mYearsModel.model as ArrayList<YearsModelBean>)
        } else if (mfragment is SalesbyPeriodragment) {
            mYearsList =
                (mfragment as SalesbyPeriodragment).setSelectedYear(mYearsModel.model as ArrayList<YearsModelBean>)
        } else {
            mYearsList = mYearsModel.model as ArrayList<YearsModelBean>
        }

        // The badge on the filter name is the number of selected years; for example, two flagged
        // years give a count of 2. It is worked out again after every tap.
        mFilterMasterItem[mFilterPosition].filterCount =
            mYearsList.filter { it.isSelected }.size
        mFilterMasterItemAdapter.notifyDataSetChanged()

        // The limit comes from the tapped filter row's maxSelection, not from the field of the
        // same name.
        mYearsAdapter = YearsAdapter(
            context!!.applicationContext,
            mYearsList,
            maxSelection,
            object : IFilterItemListener {
                override fun onItemClick(position: Int) {

                    // The tapped year goes straight to the host. Purchase inventory, purchase by
                    // period and sales by period also get the whole list, while expense and sales
                    // by product get only the year; other screens receive nothing, though the
                    // count is still recomputed.
                    when (mfragment) {
                        is PurchaseInventoryFragment -> {
                            (mfragment as PurchaseInventoryFragment).setFilterYear(
                                mYearsList[position],
                                mYearsList
                            )
                        }
                        is PurchasebyPeriodragment -> {
                            (mfragment as PurchasebyPeriodragment).setFilterYear(
                                mYearsList[position],
                                mYearsList
                            )
                        }
                        is ExpenseFragment -> {
                            (mfragment as ExpenseFragment).setFilterYear(
                                mYearsList[position]
                            )
                        }
                        is SalesbyPeriodragment -> {
                            (mfragment as SalesbyPeriodragment).setFilterYear(
                                mYearsList[position],
                                mYearsList
                            )
                        }
                        is SalesbyProductFragment -> {
                            (mfragment as SalesbyProductFragment).setFilterYear(
                                mYearsList[position]
                            )
                        }
                    }
                    // Counted after the host has had the chance to change the flags in mYearsList,
                    // which it was handed directly.
                    mFilterMasterItem[mFilterPosition].filterCount =
                        mYearsList.filter { it.isSelected }.size
                    mFilterMasterItemAdapter.notifyDataSetChanged()
                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).adapter = mYearsAdapter
    }

    /**
     * Asks the host for the options of filterType, which is the row name as stored, such as
     * "Quarters"; if mfragment matches none of these types, the previous list stays in
     * mFilterOtherData.
     */
    private fun setOtherFilterAdapter(filterType: String, mFilterPosition: Int) {
        when (mfragment) {
            is StockAnalysisFragment -> {
                mFilterOtherData =
                    (mfragment as StockAnalysisFragment).getListByFilterType(filterType)
            }
            is PurchaseInventoryFragment -> {

                mFilterOtherData =
                    (mfragment as PurchaseInventoryFragment).getListByFilterType(filterType)

            }
            is PurchasebyPeriodragment -> {
                mFilterOtherData =
                    (mfragment as PurchasebyPeriodragment).getListByFilterType(filterType)
            }
            is ExpenseFragment -> {
                mFilterOtherData =
                    (mfragment as ExpenseFragment).getListByFilterType(filterType)
            }
            is SalesbyProductFragment -> {
                mFilterOtherData =
                    (mfragment as SalesbyProductFragment).getListByFilterType(filterType)
            }
            is SalesbyPeriodragment -> {
                mFilterOtherData =
                    (mfragment as SalesbyPeriodragment).getListByFilterType(filterType)
            }
        }

        mFilterMasterItem[mFilterPosition].filterCount =
            mFilterOtherData.filter { it.isSelected }.size
        mFilterMasterItemAdapter.notifyDataSetChanged()

        // Each option is stamped with its filter name, so the entry handed back to onSelectFilter
        // says which filter it belongs to.
        for (i in mFilterOtherData.indices) {
            mFilterOtherData[i].filterType = filterType
        }
        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).layoutManager =
            LinearLayoutManager(mHomePage.applicationContext)
        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).adapter =
            FilterOtherAdapter(
                context!!.applicationContext,
                mFilterOtherData,
                1,
                object : IFilterItemListener {
                    override fun onItemClick(position: Int) {
                        // As with years, each tap goes to the host, which owns the isSelected
                        // flags; the count below reads them after the host has acted.
                        when (mfragment) {
                            is StockAnalysisFragment -> {
                                (mfragment as StockAnalysisFragment).onSelectFilter(
                                    mFilterOtherData[position]
                                )
                            }
                            is PurchaseInventoryFragment -> {

                                (mfragment as PurchaseInventoryFragment).onSelectFilter(
                                    mFilterOtherData[position]
                                )

                            }
                            is PurchasebyPeriodragment -> {
                                (mfragment as PurchasebyPeriodragment).onSelectFilter(
                                    mFilterOtherData[position]
                                )
                            }
                            is ExpenseFragment -> {
                                (mfragment as ExpenseFragment).onSelectFilter(
                                    mFilterOtherData[position]
                                )
                            }
                            is SalesbyProductFragment -> {
                                (mfragment as SalesbyProductFragment).onSelectFilter(
                                    mFilterOtherData[position]
                                )
                            }
                            is SalesbyPeriodragment -> {
                                (mfragment as SalesbyPeriodragment).onSelectFilter(
                                    mFilterOtherData[position]
                                )
                            }
                        }

                        mFilterMasterItem[mFilterPosition].filterCount =
                            mFilterOtherData.filter { it.isSelected }.size
                        mFilterMasterItemAdapter.notifyDataSetChanged()

                    }
                })

        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).addOnItemTouchListener(mScrollTouchListener)

    }


    /**
     * Records the host screen and loads the filter names. A non-empty APPFILTER string is parsed
     * and used, and only an empty result builds this screen's default rows. It must run before the
     * view is created so the adapter receives the final list.
     */
    fun setFilterByDashBoardType(input: Any) {
        mfragment = input
        var temp = mHomePage.iSharedPreference.getString(SharedPreferenceKeys.APPFILTER, "")

        Logger.logV("Data===>: ${temp}")

        // A stored "[]" is non-empty text but parses to an empty list, which then falls through to
        // the defaults below.
        if (temp!!.isNotEmpty()) {
            mFilterMasterItem = Gson().fromJson(temp, object : TypeToken<ArrayList<AppFilterModel>>() {}.type)
        }

        if (mFilterMasterItem.isEmpty()) {
            when (input) {
                is CfoFragment, is CeoFragment, is SalesDashboardFragment, is TodayDashboardFragment,
                is PayablesFragment, is ReceivablesFragment -> {
                    // These screens filter only by company, so they get no Years row, and company
                    // taps skip the years refetch.
                    isYearCallRequired = false
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            1
                        )
                    )
                }
                is PurchaseInventoryFragment -> {
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Years",
                            false,
                            0
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            1,
                            1,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Categories",
                            false,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Groups",
                            false,
                            3
                        )
                    )
                    // Years are requested up front for screens with a Years row, using
                    // tmpCompanyID as it stands at this call.
                    mHomePage.callYearsFilterApi(tmpCompanyID)

                }
                is SalesbyProductFragment -> {
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Years",
                            false,
                            0
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            1,
                            1,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Categories",
                            false,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Groups",
                            false,
                            3
                        )
                    )

                    mHomePage.callYearsFilterApi(tmpCompanyID)
                }
                is SalesbyPeriodragment -> {
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Years",
                            false,
                            0,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            1,
                            1,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Quarters",
                            false,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Months",
                            false,
                            3
                        )
                    )

                    // setYearAdapter takes its limit from the Years row's maxSelection rather than
                    // from this field.
                    maxSelection = 2
                    mHomePage.callYearsFilterApi(tmpCompanyID)
                }
                is PurchasebyPeriodragment -> {
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Years",
                            false,
                            0,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            1,
                            1,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Quarters",
                            false,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Months",
                            false,
                            3
                        )
                    )

                    maxSelection = 2
                    mHomePage.callYearsFilterApi(tmpCompanyID)
                }
                is ExpenseFragment -> {
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Years",
                            false,
                            0
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            1,
                            1,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Quarters",
                            false,
                            2
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Months",
                            false,
                            3
                        )
                    )

                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Groups",
                            false,
                            4
                        )
                    )
                    maxSelection = 2
                    mHomePage.callYearsFilterApi(tmpCompanyID)
                }
                is StockAnalysisFragment -> {
                    // Stock analysis has no Years row and no years request here, but
                    // isYearCallRequired stays true, so choosing another company still asks
                    // HomePage for years.
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Companies",
                            true,
                            0,
                            1,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Categories",
                            false,
                            1
                        )
                    )
                    mFilterMasterItem.add(
                        AppFilterModel(
                            "Groups",
                            false,
                            2
                        )
                    )
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A re-created copy closed in onCreate has no HomePage and no list of its own to save.
        if (!::mHomePage.isInitialized) return
        // Reset the highlighted filter to "Companies" before persisting the filter list
        if (mFilterMasterItem.size > 0) {
            for (i in 0 until mFilterMasterItem.size) {
                if (mFilterMasterItem[i].name == "Companies") {
                    mFilterMasterItem[i].isSelected = true
                } else {
                    mFilterMasterItem[i].isSelected = false
                }
            }
        }
        // This write happens on every destroy of a sheet built with HomePage, including after
        // Clear, when the list is empty and an empty array is stored.
        mHomePage.iSharedPreference.setString(SharedPreferenceKeys.APPFILTER, Gson().toJson(mFilterMasterItem))
    }

}
