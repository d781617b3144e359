/*
 * Declares an empty class with no members in this parsing package.
 */
package app.sellador.`in`.dashboard.ceodashboard.parsing

class BarChartModelParsing {
}
