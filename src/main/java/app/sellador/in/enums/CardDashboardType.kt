/*
 * Names the kinds of dashboard card cells; the constructor number is not kept as a property, so
 * only name and ordinal remain.
 */
package app.sellador.`in`.enums

enum class CardDashboardType(i: Int) {
    TLCardCell(0),
    ChartOnlyCell(1),
    ValuesOnlyCell(2),
    ValueWithChartCell(3),
    ListOnlyCell(4),
    NestedList(5),
    LabelWithChart(6),
    multiValuesOnlyCell(7),
    multiChartOnlyCell(8),
    multiCell(9),
    SimpleCardCell(10),
    HEADERVALUESONLYCELL(11),
    TAB_Section(12),
    FilterListCell(13),
    ViewAllCell(14);

}
