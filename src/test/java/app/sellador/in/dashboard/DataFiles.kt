package app.sellador.`in`.dashboard

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.LocalDate

/**
 * Figures worked out in the tests straight from the stand-in's data files (not through its code), to check what the
 * screens and files show.
 */
object DataFiles {
    private val listType = object : TypeToken<List<Map<String, Any?>>>() {}.type

    fun rows(name: String): List<Map<String, Any?>> = Gson().fromJson(File("stubs/server/data/$name.json").readText(), listType)

    fun rows(name: String, companyId: Int) = rows(name).filter { (it["companyId"] as Double).toInt() == companyId }

    val today: LocalDate = LocalDate.parse(Gson().fromJson(File("stubs/server/data/app.json").readText(), Map::class.java)["today"] as String)

    /** The first day of the fiscal year (April to March) that today falls in. */
    val yearStart: LocalDate = LocalDate.of(if (today.monthValue >= 4) today.year else today.year - 1, 4, 1)

    val yearLabel = "${yearStart.year}-${yearStart.year + 1}"

    /** The amounts of a file's rows for a company dated from..to. */
    fun total(name: String, companyId: Int, from: LocalDate, to: LocalDate): Double =
        rows(name, companyId).filter { it["date"] as String in from.toString()..to.toString() }.sumOf { it["amount"] as Double }

    /** A ledger group's balance today: each ledger's latest balance. */
    fun balanceToday(companyId: Int, vararg groups: String): Double = rows("ledgers", companyId).filter { it["group"] in groups }.sumOf {
        @Suppress("UNCHECKED_CAST")
        val balances = it["balances"] as Map<String, Double>
        balances.filterKeys { day -> day <= today.toString() }.maxByOrNull { e -> e.key }?.value ?: 0.0
    }

    /** Bills of a kind still open today. */
    fun openBills(companyId: Int, kind: String) = rows("bills", companyId).filter { it["kind"] == kind && it["paidDate"] == null }

    fun stockValue(companyId: Int) = rows("stock", companyId).sumOf { it["value"] as Double }

    /** Posts a JSON body to the stand-in as the app's service does (with the bearer token if given), and answers the body it returns. */
    fun post(baseUrl: String, name: String, body: Map<String, Any?>, token: String? = null): ByteArray {
        val connection = URL(baseUrl + name).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
        return connection.inputStream.use { it.readBytes() }
    }
}
