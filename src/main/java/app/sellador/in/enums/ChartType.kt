/*
 * Lists chart kinds; constructor numbers match ordinals and are not stored.
 */
package app.sellador.`in`.enums

enum class ChartType(i: Int) {

    BARCHART(0),
    PIECHART(1),
    LINECHART(2),
    HORIZONTALCHART(3),
    MULTI_PIECHART(4),
    LARGE_PIECHART(5),
    AREACHART(6)
}
