/*
 * Bottom sheet that lists the companies stored as JSON in shared preferences and lets the user
 * pick one. It is built with the chat screen, whose preferences it reads, and a listener to report
 * to. setDefaultSelection sets the pending ID, and setCompanyAdapter later marks the matching row
 * and takes its name. Tapping a row changes only the pending ID and name. Apply sends them to the
 * listener and closes the sheet, while Cancel closes it without reporting. onStart opens the sheet
 * fully expanded.
 */
package app.sellador.`in`.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.sellador.`in`.R
import app.sellador.`in`.activities.ChatBotActivity
import app.sellador.`in`.chatbot.interfaces.ICompanySelectionListener
import app.sellador.`in`.filter.adapter.CompanyAdapter
import app.sellador.`in`.filter.interfaces.IFilterItemListener
import app.sellador.`in`.models.CompanyDataModel
import app.sellador.`in`.models.ModelBean
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson

class BottomSheetCompanyListFragment() : BottomSheetDialogFragment() {

    private lateinit var mChatBotActivity: ChatBotActivity
    private lateinit var mICompanySelectionListener: ICompanySelectionListener

    constructor(
        mChatBotActivity: ChatBotActivity,
        mICompanySelectionListener: ICompanySelectionListener
    ) : this() {
        this.mChatBotActivity = mChatBotActivity
        this.mICompanySelectionListener = mICompanySelectionListener
    }

    private lateinit var mCompanyAdapter: CompanyAdapter
    private var mCompanyDataModel: CompanyDataModel? = null
    private var companyName: String=""
    /**
     * -1 means no company chosen; if nothing matches or is tapped, Apply reports -1 with an empty
     * name.
     */
    private var tmpCompanyID: Int = -1;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a rotation or restore the framework re-creates a shown sheet through the
        // no-argument constructor, without the screen and listener it reports to, so that copy
        // closes and the filter icon opens a new one.
        if (!::mICompanySelectionListener.isInitialized) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.view_company_bottomsheet, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCompanyAdapter()
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // Without a tap, this reports the default chosen in setDefaultSelection.
            mICompanySelectionListener.setCompanyId(tmpCompanyID, companyName)
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog: BottomSheetBehavior<*> =
            BottomSheetBehavior.from(requireView().parent as View)
        dialog.state = BottomSheetBehavior.STATE_EXPANDED
        // With the peek height equal to the sheet's height, the collapsed state also shows the
        // whole sheet.
        dialog.peekHeight = (requireView().parent as View).height
    }

    /**
     * Must run before the view is created, because setCompanyAdapter reads tmpCompanyID to mark
     * the selected row.
     */
    fun setDefaultSelection(mCompanyID: Int) {
        // A given ID wins; with -1 the saved COMPANYID string is parsed instead, so a saved "12"
        // gives 12, and a saved value that is not a number makes toInt throw.
        if(mCompanyID!=-1)
            tmpCompanyID=mCompanyID
        else tmpCompanyID=mChatBotActivity.iSharedPreference.getString(SharedPreferenceKeys.COMPANYID,"")!!.toInt()
    }

    private fun setCompanyAdapter() {
        val companyDataStore = mChatBotActivity.iSharedPreference.getString(
            SharedPreferenceKeys.COMPANYLIST, ""
        )


        // Gson returns null for an empty string, so if no company list was saved, the !! on the
        // next use throws.
        mCompanyDataModel = Gson().fromJson(companyDataStore, CompanyDataModel::class.java)
        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).layoutManager =
            LinearLayoutManager(mChatBotActivity.applicationContext)


        // Flags the company whose ID equals the pending one and copies its name. For example, with
        // tmpCompanyID 12, company 12 is shown selected, and Apply without a tap reports it by
        // name. Flags are only set here, never cleared.
        mCompanyDataModel!!.model.forEachIndexed { _, element ->
            if (element.companyId == tmpCompanyID) {
                element.isSelected =true
                companyName=element.companyName
            }
        }



        // The adapter gets the same list objects, so it shows the isSelected flags set above.
        mCompanyAdapter = CompanyAdapter(
            requireContext().applicationContext,
            (mCompanyDataModel!!.model as ArrayList<ModelBean>),
            object : IFilterItemListener {
                override fun onItemClick(
                    position: Int
                ) {

                    // Only the pending choice changes here; nothing reaches the listener until
                    // Apply.
                    tmpCompanyID= mCompanyDataModel!!.model.get(position).companyId
                    companyName=mCompanyDataModel!!.model.get(position).companyName

                }
            })

        requireView().findViewById<RecyclerView>(R.id.rv_filter_items).adapter =
            mCompanyAdapter


    }

    override fun onDestroy() {
        super.onDestroy()

    }


}
