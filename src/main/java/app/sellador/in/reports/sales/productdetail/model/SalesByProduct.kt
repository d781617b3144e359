/*
 * Response wrapper that pairs error and warning flags with a list of sales rows.
 */
package app.sellador.`in`.reports.sales.productdetail.model

data class SalesByProduct(val errorMessage:Any,val isError: Boolean, val isWarning:Boolean, val model:ArrayList<SalesModel>)
