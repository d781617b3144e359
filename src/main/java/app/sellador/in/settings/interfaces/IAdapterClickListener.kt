/*
 * SettingsAdapter calls this with the adapter position of a tapped setting row.
 */
package app.sellador.`in`.settings.interfaces

interface IAdapterClickListener {
    fun onItemClick(position: Int)
}
