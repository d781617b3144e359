/*
 * Base class for fragments that react to filter events sent over RxBus. onCreate fills the
 * injected fields through the app's Dagger component, subscribes to FilterEvent and then calls
 * registerListener to install the filter listener. Each event either clears the filters or passes
 * a company ID, years and month to that listener. The subscription is disposed in onDestroy.
 */
package app.sellador.`in`.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.sellador.`in`.SelladorApp
import app.sellador.`in`.filter.interfaces.IFilterDataListener
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.utils.CommonMethod
import app.sellador.`in`.utils.Logger
import app.sellador.`in`.utils.ProgressBarDialog
import app.sellador.`in`.utils.RxBus
import io.reactivex.disposables.Disposable
import javax.inject.Inject

abstract class BaseFragment : Fragment() {
    @Inject
    lateinit var mCommonMethod: CommonMethod

    @Inject
    lateinit var mProgressBarDialog: ProgressBarDialog

    @Inject
    lateinit var iSharedPreference: SharedPreference
    lateinit var rxEventDisposable: Disposable
    lateinit var iFilterDataListener: IFilterDataListener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SelladorApp.daggerComponent.inject(this)
        registerEvents()
        registerListener()
    }

    private fun registerEvents() {
        // The listener is read only when an event arrives, so assigning it in registerListener
        // just after subscribing is enough for events that come later.
        rxEventDisposable = RxBus.listen(RxEvent.FilterEvent::class.java).subscribe {
            Logger.logV("registerEvents  called")
            // When clearData is set, the other fields are ignored and only clearAllFilter runs.
            if (it.clearData) {
                iFilterDataListener.clearAllFilter()
            } else {
                iFilterDataListener.setFilterData(
                    it.companyID,
                    it.years,
                    it.month
                )
            }
        }
    }

    /**
     * Subclasses override this to assign their own listener; this default accepts both calls and
     * does nothing.
     */
    open fun registerListener() {
        iFilterDataListener = object : IFilterDataListener {
            override fun setFilterData(companyID: Int, years: String, month: String) {
            }

            override fun clearAllFilter() {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.logV("rxEventDisposable disposable")
        // Disposing ends the subscription, so filter events stop reaching this fragment once it is
        // destroyed.
        rxEventDisposable.dispose()
    }
}
