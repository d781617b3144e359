package app.sellador.`in`.reports.sales.productdetail.model

/**
 * Only Amount is numeric and gets formatted; Qty is shown exactly as received.
 */
data class SalesModel(val Amount:Double,val FinanceYear:String,val Months:String,val Qty:String,val Rate:String)
