/*
 * Dagger module supplying an InternetConnectivity built on the Application context, so
 * connectivity checks need no Activity.
 */
package app.sellador.`in`.injections.modules

import android.app.Application

import app.sellador.`in`.network.InternetConnectivity

import dagger.Module
import dagger.Provides

@Module
class InternetConnectionModule(private val application: Application) {

    @Provides
    fun provideInternetModule(): InternetConnectivity {
        return InternetConnectivity(application)
    }
}
