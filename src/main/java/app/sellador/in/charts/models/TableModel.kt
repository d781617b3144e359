/*
 * Describes a table entry by header and subtitle, with optional settings supplied through four
 * secondary constructors, each delegating to the primary one before assigning its own fields.
 */
package app.sellador.`in`.charts.models

/**
 * Only header and subtitle take part in equals, hashCode, copy and toString; the body properties
 * are ignored there.
 */
data class TableModel (val header: String, val subtitle: String) {

    var isHeightDynamicRequired: Int = 0
    var id:Int = 0
    var visible:Int = 0
    var data: ArrayList<String>? = null
    var isCustomer: Boolean = false
    var isFilterAvailable: Boolean = false
    var isSmallFontRequired: Boolean = false

    /**
     * Fields this constructor does not set keep their defaults, e.g. isSmallFontRequired stays
     * false.
     */
    constructor(header: String, subtitle: String, data: ArrayList<String>, isCustomer: Boolean, isFilterAvailable: Boolean) : this(header, subtitle){
        this.data = data
        this.isCustomer = isCustomer
        this.isFilterAvailable = isFilterAvailable

    }

    constructor(header: String, subtitle: String, isSmallFontRequired: Boolean) : this(header, subtitle){
        this.isSmallFontRequired = isSmallFontRequired
    }

    constructor(header: String, subtitle: String, isHeightDynamicRequired: Int) : this(header, subtitle){
        this.isHeightDynamicRequired = isHeightDynamicRequired
    }

    constructor(header: String, subtitle: String, id:Int, visible:Int, isHeightDynamicRequired: Int) : this(header, subtitle){
        this.isHeightDynamicRequired = isHeightDynamicRequired
        this.id = id
        this.visible = visible
    }

}
