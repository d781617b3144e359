/*
 * Marks a menu entry as parent or child, with ordinals 0 and 1.
 */
package app.sellador.`in`.enums

enum class MenuEnum(i: Int) {
    parent(0),
    child(1)
}
