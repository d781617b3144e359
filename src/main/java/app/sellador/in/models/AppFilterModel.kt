/*
 * Holds a selectable filter entry with its name, position and selection state.
 */
package app.sellador.`in`.models

data class AppFilterModel(
    val name: String,
    var isSelected: Boolean,
    val index: Int
) {
    /**
     * These body properties are left out of equals, hashCode, toString and copy, so copy() resets
     * them to 1 and 0.
     */
    var maxSelection: Int = 1
    var filterCount: Int = 0

    constructor(name: String, isSelected: Boolean, index: Int, maxSelection: Int) : this(name, isSelected, index) {
        this.maxSelection = maxSelection
    }

    constructor(name: String, isSelected: Boolean, index: Int, maxSelection: Int, filterCount : Int) : this(name, isSelected, index) {
        this.maxSelection = maxSelection
        this.filterCount = filterCount
    }
}
