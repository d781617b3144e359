/*
 * Holds one settings row: type 0 is drawn as a plain setting and any other value as a profile row.
 */
package app.sellador.`in`.settings.models

data class SettingsModel (val title:String,val subtitle:String,val type:Int) {
    /**
     * isVerified is declared outside the primary constructor, so the generated equals, hashCode,
     * toString and copy ignore it.
     */
    var isVerified: Boolean = false
    constructor(
        title:String,subtitle:String,type:Int,isVerified: Boolean
    ) : this(title,subtitle,type) {
        this.isVerified = isVerified
    }
}
