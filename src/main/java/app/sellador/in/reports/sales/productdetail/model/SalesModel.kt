/*
 * One month's product sales row; amount stays numeric so it can be formatted.
 */
package app.sellador.`in`.reports.sales.productdetail.model

data class SalesModel(val amount:Double,val financeYear:String,val months:String,val qty:String,val rate:String)
