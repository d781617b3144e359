/*
 * Dagger module giving each injection point a new CommonMethod created with the Application passed
 * to its constructor.
 */
package app.sellador.`in`.injections.modules

import android.app.Application

import app.sellador.`in`.utils.CommonMethod

import dagger.Module
import dagger.Provides

@Module
class CommonMethodModule(private val application: Application) {

    @Provides
    fun ProvidesCommonMethod(): CommonMethod {
        return CommonMethod(application)
    }
}
