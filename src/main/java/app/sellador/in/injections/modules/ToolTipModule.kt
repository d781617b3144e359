/*
 * Dagger module supplying a ToolTip created from the Application handed to the module's
 * constructor.
 */
package app.sellador.`in`.injections.modules

import android.app.Application

import app.sellador.`in`.tooltips.ToolTip

import dagger.Module
import dagger.Provides

@Module
class ToolTipModule(private val application: Application) {

    @Provides
    fun providesToolTip(): ToolTip {
        return ToolTip(application)
    }
}
