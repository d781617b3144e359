package app.sellador.server

import java.util.concurrent.ConcurrentHashMap

/**
 * The home screen's calls: session check, reloaded user details, company summary, menu, notifications, fiscal years
 * and the push token. Users, companies and menu come from the same data as sign-in (AuthRoutes), notifications from
 * notifications.json; push tokens sent by the app are remembered for the run.
 */
class HomeRoutes(private val server: StandInServer) {
    private val data get() = server.data
    private val auth get() = server.auth
    private val fcmTokens = ConcurrentHashMap<String, String>() // user id -> last push token sent

    fun register() {
        server.on("verifySession") { request ->
            val user = auth.userOf(request)
            if (user != null && user["userId"] == request.text("UserId")) {
                envelope(session(user, true))
            } else {
                val named = data.rows("users").firstOrNull { it["userId"] == request.text("UserId") }
                envelope(session(named, false), "Your session has expired. Please log in again.")
            }
        }
        server.on("reloadUserDetails") { request ->
            val user = auth.userOf(request) ?: return@on expired()
            val companies = auth.companiesOf(user)
            val default = companies.firstOrNull { id(it) == auth.defaultCompanyId(user) }
            envelope(mapOf(
                "allCompanyConfig" to companies.map {
                    mapOf("companyId" to id(it), "configurationName" to "Currency", "value" to it["currency"])
                },
                "DefaultCompanyConfig" to listOfNotNull(default).map {
                    mapOf("configurationName" to "Currency", "value" to it["currency"])
                },
                "menus" to auth.menu(user),
                "userDetails" to auth.userBean(user, request.token ?: request.text("UserToken"), "")
            ))
        }
        server.on("getCompanySummary") { request ->
            val user = data.rows("users").firstOrNull { it["userId"] == request.text("UserId") }
                ?: return@on envelope(null, "No such user.")
            envelope(auth.companiesOf(user).map {
                mapOf("companyName" to it["companyName"], "lastSyncDate" to it["lastSyncDate"],
                    "voucherEndDate" to it["voucherEndDate"], "voucherStartDate" to it["voucherStartDate"])
            })
        }
        server.on("getMenuList") { request ->
            val user = auth.userOf(request) ?: return@on expired()
            envelope(auth.menu(user))
        }
        server.on("getNotificationAlertForUser") { request ->
            val user = auth.userOf(request) ?: return@on expired()
            val alerts = data.rows("notifications").filter { it["userId"] == user["userId"] }
                .sortedByDescending { it["createdOn"] as String }
                .mapIndexed { index, it ->
                    mapOf("alert" to it["alert"], "AlertId" to index + 1, "createdOn" to it["createdOn"],
                        "isAlert" to if (it["isAlert"] == true) 1 else 0, "IsRead" to (it["isRead"] == true),
                        "SrNo" to index + 1, "itemType" to 2)
                }
            val from = request.text("FromSrNo").toIntOrNull() ?: 0
            val top = request.text("GetTop").toIntOrNull() ?: alerts.size
            envelope(mapOf("unreadNotifications" to alerts.count { it["IsRead"] == false },
                "data" to alerts.filter { (it["SrNo"] as Int) > from }.take(top)))
        }
        server.on("getYears") { request ->
            val company = data.rows("companies").firstOrNull { id(it).toString() == request.text("CompanyList") }
                ?: return@on envelope(emptyList<Any>(), "No such company.")
            val first = fiscalYear(company["voucherStartDate"] as String)
            val last = fiscalYear(company["voucherEndDate"] as String)
            envelope((last downTo first).map {
                mapOf("EndDate" to "${it + 1}-03-31T00:00:00", "year" to "$it-${it + 1}", "isSelected" to false)
            })
        }
        server.on("updateFcmToken") { request ->
            val userId = request.text("UserId")
            if (data.rows("users").none { it["userId"] == userId }) return@on envelope(null, "No such user.")
            fcmTokens[userId] = request.text("FcmMobileToken")
            envelope(null, message = "Token saved.")
        }
    }

    /** The last push token the app sent for a user in this run. */
    fun fcmTokenOf(userId: String): String? = fcmTokens[userId]

    private fun session(user: Map<String, Any?>?, valid: Boolean) =
        mapOf("isVAEnabled" to (user?.get("virtualAssistant") == true), "isValid" to valid, "URL" to "")

    /** The April-March fiscal year a "yyyy-MM-dd..." date falls in, by its starting year. */
    private fun fiscalYear(date: String): Int {
        val year = date.substring(0, 4).toInt()
        return if (date.substring(5, 7).toInt() >= 4) year else year - 1
    }

    private fun expired() = envelope(null, "Your session has expired. Please log in again.")

    private fun id(company: Map<String, Any?>) = (company["companyId"] as Number).toInt()
}
