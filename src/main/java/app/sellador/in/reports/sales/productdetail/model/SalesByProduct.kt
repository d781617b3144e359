package app.sellador.`in`.reports.sales.productdetail.model

/**
 * Wrapper around the SalesModel rows, together with error and warning flags.
 */
data class SalesByProduct(val ErrorMessage:Any,val IsError: Boolean, val IsWarning:Boolean, val Model:ArrayList<SalesModel>)
