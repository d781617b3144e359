/*
 * Builds the app-wide dependency component once, when the process starts, and exposes it
 * statically so activities can inject themselves. Each module is handed this Application instance
 * as its context. The component exists only after onCreate has run, so reading daggerComponent any
 * earlier throws because of the non-null assertion.
 */
package app.sellador.`in`

import android.app.Application

import app.sellador.`in`.injections.components.DaggerIComponent
import app.sellador.`in`.injections.components.IComponent
import app.sellador.`in`.injections.modules.CommonMethodModule
import app.sellador.`in`.injections.modules.InternetConnectionModule
import app.sellador.`in`.injections.modules.ProgressBarDialogModule
import app.sellador.`in`.injections.modules.SharedPreferenceModule
import app.sellador.`in`.injections.modules.ToolTipModule

class SelladorApp : Application() {

    companion object{
        val daggerComponent:IComponent
        get() = component!!
        /**
         * Null until onCreate assigns it. The daggerComponent getter reads it through that
         * assertion.
         */
        private var component: IComponent? = null
        private lateinit var selladorApp: SelladorApp
    }

    override fun onCreate() {
        super.onCreate()
        selladorApp = this
        component = DaggerIComponent.builder().progressBarDialogModule(ProgressBarDialogModule(this@SelladorApp))
            .toolTipModule(ToolTipModule(this@SelladorApp))
            .internetConnectionModule(InternetConnectionModule(this@SelladorApp))
            .commonMethodModule(CommonMethodModule(this@SelladorApp))
            .sharedPreferenceModule(SharedPreferenceModule(this@SelladorApp)).build()
    }
}
