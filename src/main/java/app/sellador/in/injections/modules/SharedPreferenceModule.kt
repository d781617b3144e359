/*
 * Dagger module providing SharedPreference objects built on the Application, so every injected
 * instance uses the same application context.
 */
package app.sellador.`in`.injections.modules

import android.app.Application

import app.sellador.`in`.sharedPreferenceManager.SharedPreference

import dagger.Module
import dagger.Provides

@Module
class SharedPreferenceModule(private val application: Application) {

    @Provides
    fun providesSharedPreference(): SharedPreference {
        return SharedPreference(application)
    }
}
