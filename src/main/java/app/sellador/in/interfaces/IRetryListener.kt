/*
 * No-argument callback through which a caller asks an implementer to retry.
 */
package app.sellador.`in`.interfaces

interface IRetryListener {
    fun onRetry()
}
