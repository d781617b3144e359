/*
 * Wraps a Model with error and warning flags; errorMessage is typed Any, so it takes any non-null
 * value.
 */
package app.sellador.`in`.reports.sales.salesByProduct.models

data class SalesByProductModel(
    val errorMessage: Any,
    val isError: Boolean,
    val isWarning: Boolean,
    val model: Model
)
