/*
 * Single-callback interface; implementers refresh their adapter when notifyadapter is called.
 */
package app.sellador.`in`.interfaces

interface IAdapter {
    fun notifyadapter()
}
