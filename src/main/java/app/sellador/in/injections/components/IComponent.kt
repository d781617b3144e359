/*
 * Declares the singleton-scoped Dagger graph built from the progress bar dialog, tooltip, internet
 * connection, common method and shared preference modules. Each inject method fills the @Inject
 * fields of one activity, adapter, holder, dialog, fragment or interceptor type, and singleton
 * bindings are created once per component instance.
 */
package app.sellador.`in`.injections.components

import app.sellador.`in`.activities.BaseActivity
import app.sellador.`in`.charts.adapter.DashboardChartAdapter
import app.sellador.`in`.charts.chartviewsholder.ListOnlyCellHolder
import app.sellador.`in`.dialogs.ChangePasswordDialog
import app.sellador.`in`.fragments.BaseFragment
import app.sellador.`in`.injections.modules.CommonMethodModule
import app.sellador.`in`.injections.modules.InternetConnectionModule
import app.sellador.`in`.injections.modules.ProgressBarDialogModule
import app.sellador.`in`.injections.modules.SharedPreferenceModule
import app.sellador.`in`.injections.modules.ToolTipModule
import app.sellador.`in`.retrofit.RestClient

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ProgressBarDialogModule::class, ToolTipModule::class, InternetConnectionModule::class, CommonMethodModule::class, SharedPreferenceModule::class])
interface IComponent {
    /**
     * Dagger injects only the fields declared on a parameter's static type, so a subclass passed
     * here receives BaseActivity's fields but not its own.
     */
    fun inject(activity: BaseActivity)
    fun inject(adapter: DashboardChartAdapter)
    fun inject(mListOnlyCellHolder: ListOnlyCellHolder)
    fun inject(mChangePasswordDialog: ChangePasswordDialog)
    fun inject(fragement: BaseFragment)
    fun inject(mPostLoginInterceptor: RestClient.PostLoginInterceptor)
}
