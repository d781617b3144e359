package app.sellador.`in`.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import javax.inject.Inject

/**
 * Answers whether the device has a network at the moment of asking; nothing is cached.
 */
class InternetConnectivity @Inject constructor(context: Context) {

    var mContext: Context? = context

    val isConnectedToNetwork: Boolean
        get() = checkConnectivity()

    fun checkConnectivity(): Boolean {
        val connectivityManager =
            mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // From Android M the active network's transports are asked; older versions use the
        // active network info.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
        }
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
