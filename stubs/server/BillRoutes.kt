package app.sellador.server

import java.time.temporal.ChronoUnit

/**
 * The open bills of one customer (`ReceivablesByCustomerName`) or vendor (`PayablesByCustomerName`), the party named by
 * `CustomerName`, as at the end of the year asked (today while it runs); the dashboards' and finance reports' Excel
 * sheets of them come from [BillRoutes.sheet].
 */
class BillRoutes(private val server: StandInServer) {
    fun register() {
        server.on("ReceivablesByCustomerName") { r -> refusal(server, r) ?: envelope(bills(r, "receivable")) }
        server.on("PayablesByCustomerName") { r -> refusal(server, r) ?: envelope(bills(r, "payable")) }
    }

    /** The party's open bills of a kind, oldest first, with the days each is past its due date. */
    fun bills(r: Request, kind: String): List<Map<String, Any?>> {
        val b = Books.of(server.data, r.value("CompanyId"))
        val day = b.asOf(b.year(r.text("Year")))
        return b.openBills(kind, day).filter { it.text("party").equals(r.text("CustomerName"), ignoreCase = true) }
            .sortedBy { it.text("billDate") }.map {
                mapOf(
                    "amount" to it.num("amount"), "billDate" to it.text("billDate"), "billDue" to it.text("dueDate"),
                    "billOverdue" to maxOf(0L, ChronoUnit.DAYS.between(it.date("dueDate")!!, day)).toInt(),
                    "billRef" to it.text("ref"), "financeYear" to FiscalYear.of(it.date("billDate")!!).label
                )
            }
    }

    /** The party's open bills as a sheet, with their total. */
    fun sheet(r: Request, kind: String): Sheet {
        val rows = bills(r, kind)
        val title = "${r.text("CustomerName")} ${if (kind == "receivable") "receivables" else "payables"}"
        return Sheet(title, listOf(listOf("Year", "Bill ref", "Bill date", "Due date", "Overdue days", "Amount")) +
            rows.map { listOf(it["financeYear"], it["billRef"], it["billDate"], it["billDue"], it["billOverdue"], it["amount"]) } +
            listOf(listOf("Total", "", "", "", "", rows.sumOf { it["amount"] as Double }.r2())))
    }
}
