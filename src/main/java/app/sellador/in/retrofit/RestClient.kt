package app.sellador.`in`.retrofit

import android.content.Context
import android.os.Handler
import android.os.Looper

import app.sellador.`in`.SelladorApp
import app.sellador.`in`.sharedPreferenceManager.SharedPreference
import app.sellador.`in`.sharedPreferenceManager.SharedPreferenceKeys
import app.sellador.`in`.utils.Constants

import javax.inject.Inject

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the server service. The base URL is read on every call, so a changed Constants.BaseUrl
 * or Constants.chatBotURL takes effect on the next request.
 */
object RestClient {

    /**
     * One client for every service: the interceptor reads the token per request.
     */
    private val mOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(PostLoginInterceptor()).build()
    }

    fun getRestService(context: Context? = null): ApiService {
        return getRetrofit(Constants.BaseUrl).create(ApiService::class.java)
    }

    fun getRestChatBotService(context: Context? = null): ApiService {
        return getRetrofit(Constants.chatBotURL).create(ApiService::class.java)
    }

    private fun getRetrofit(baseUrl: String): Retrofit {
        val mainHandler = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(mOkHttpClient)
            // Callbacks touch views, so they are posted to the main thread, as Retrofit does by
            // itself on a device.
            .callbackExecutor { runnable -> mainHandler.post(runnable) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * Sends the stored user token with every request. Before login no token is stored and the
     * request goes out without it.
     */
    class PostLoginInterceptor : Interceptor {

        @Inject
        lateinit var iSharedPreference: SharedPreference

        override fun intercept(chain: Interceptor.Chain): Response {
            // Injected on each request, not once: the client outlives an Application (a host that
            // starts a new one, as Robolectric does per test), and the token is the running one's.
            SelladorApp.daggerComponent.inject(this)
            val token = iSharedPreference.getString(SharedPreferenceKeys.USERTOKEN, "")
            val request = chain.request().newBuilder()
            if (!token.isNullOrEmpty()) {
                request.header("Authorization", "Bearer $token")
            }
            return chain.proceed(request.build())
        }
    }
}
