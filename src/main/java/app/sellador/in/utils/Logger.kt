/*
 * Forwards messages to android.util.Log at four levels, all under the shared mutable TAG, so
 * assigning TAG retags every later message.
 */
package app.sellador.`in`.utils

import android.util.Log

open class Logger {

    companion object {
        var TAG = "Logger"

        fun loge(message: String) {
            Log.e(TAG, message)
        }

        fun logD(message: String) {
            Log.d(TAG, message)
        }

        fun logV(message: String) {
            Log.v(TAG, message)
        }

        fun logI(message: String) {
            Log.i(TAG, message)
        }
    }
}
