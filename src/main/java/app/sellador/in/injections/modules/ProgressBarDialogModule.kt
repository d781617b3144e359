/*
 * Dagger module that constructs a ProgressBarDialog from the Application given at module creation,
 * once per injection request.
 */
package app.sellador.`in`.injections.modules

import android.app.Application

import app.sellador.`in`.utils.ProgressBarDialog

import dagger.Module
import dagger.Provides

@Module
class ProgressBarDialogModule(private val application: Application) {

    @Provides
    fun providesProgressBarDialog(): ProgressBarDialog {
        return ProgressBarDialog(application)
    }
}
