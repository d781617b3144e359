package app.sellador.server

import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Sign-in, OTP, company choice and logout. Users and passwords come from users.json, their companies from
 * companies.json, the menu from menu.json. Tokens are random, remembered for the run and checked by the calls that
 * carry them (the Authorization header the app sends, or the body's UserToken); OTP codes are made at sendotp and
 * checked at verifyotp; a default company a user picks and a password a user changes (SettingsRoutes) are remembered
 * for the run.
 */
class AuthRoutes(private val server: StandInServer) {
    private val data get() = server.data
    private val random = SecureRandom()
    private val sessions = ConcurrentHashMap<String, String>()      // token -> user id
    private val codes = ConcurrentHashMap<String, String>()         // user id -> last OTP sent
    private val defaultCompanies = ConcurrentHashMap<String, Int>() // user id -> company picked in this run
    private val passwords = ConcurrentHashMap<String, String>()     // user id -> password changed in this run

    fun register() {
        server.on("loginUser") { request ->
            val user = userByEmail(request.text("UserName"))
            if (user == null || passwordOf(user) != request.text("Password")) {
                envelope(null, "Incorrect email or password.")
            } else {
                envelope(userBean(user, signIn(user), request.text("MobileDeviceId")))
            }
        }
        server.on("Login/DemoLogin") {
            val user = data.rows("users").first { it["demo"] == true }
            val companies = companiesOf(user)
            val default = companies.first { id(it) == defaultCompanyId(user) }
            envelope(mapOf(
                "loginDetails" to userBean(user, signIn(user), ""),
                "menu" to menu(user),
                "companyWiseConfigDetails" to companies.map {
                    mapOf("companyId" to id(it), "configurationName" to "Currency", "value" to it["currency"])
                },
                "configDetails" to listOf(mapOf("configurationName" to "Currency", "value" to default["currency"]))
            ))
        }
        server.on("forgotpassword") { request ->
            val email = request.text("EmailId")
            if (userByEmail(email) == null) envelope(null, "No account uses $email.")
            else envelope(null, message = "A link to reset your password has been sent to $email.")
        }
        server.on("sendotp") { request ->
            val user = userOf(request) ?: return@on sessionExpired()
            codes[user["userId"] as String] = String.format("%06d", random.nextInt(1_000_000))
            envelope(null, message = "An OTP has been sent to your mobile ending " + phone(user).takeLast(4) + ".")
        }
        server.on("verifyotp") { request ->
            val user = userOf(request) ?: return@on sessionExpired()
            val userId = user["userId"] as String
            if (codes[userId] != request.text("OTP")) {
                envelope(null, "The OTP is not correct.")
            } else {
                codes.remove(userId)
                envelope(null, message = "Mobile number verified.")
            }
        }
        server.on("getAllcompany") { request ->
            val user = userOf(request) ?: return@on sessionExpired()
            val defaultId = defaultCompanyId(user)
            envelope(companiesOf(user).map {
                mapOf("companyId" to id(it), "companyName" to it["companyName"], "defaultCompanyId" to defaultId,
                    "isSelected" to false)
            })
        }
        server.on("updateDefaultCompany") { request ->
            val user = userOf(request) ?: return@on sessionExpired()
            val companyId = request.text("CompanyId").toIntOrNull()
            if (companyId == null || companiesOf(user).none { id(it) == companyId }) {
                envelope(null, "This company is not one of yours.")
            } else {
                defaultCompanies[user["userId"] as String] = companyId
                envelope(null, message = "Default company saved.")
            }
        }
        server.on("logout") { request ->
            if (request.token == null || sessions.remove(request.token) == null) sessionExpired()
            else envelope(null, message = "You have been logged out.")
        }
    }

    /** The user a token was issued to, while it is valid. */
    fun userOf(token: String?): Map<String, Any?>? = token?.let { sessions[it] }?.let { userId ->
        data.rows("users").firstOrNull { it["userId"] == userId }
    }

    /** The user signed in by the call's token. */
    fun userOf(request: Request): Map<String, Any?>? = userOf(request.token ?: request.text("UserToken"))

    fun userByEmail(email: String): Map<String, Any?>? =
        data.rows("users").firstOrNull { (it["email"] as String).equals(email.trim(), ignoreCase = true) }

    /** The user's password: the one changed to in this run, else the one in the data (null = none, the demo user). */
    fun passwordOf(user: Map<String, Any?>): String? = passwords[user["userId"] as String] ?: user["password"] as String?

    /** Remembers a user's new password for the run, so that the next log in needs it. */
    fun changePassword(user: Map<String, Any?>, password: String) {
        passwords[user["userId"] as String] = password
    }

    /** The last OTP sent to a user, as the user reads it in an SMS. */
    fun lastCode(email: String): String? = userByEmail(email)?.let { codes[it["userId"] as String] }

    /** The user's default company: the one picked in this run, else the one in the data (0 = none). */
    fun defaultCompanyId(user: Map<String, Any?>): Int =
        defaultCompanies[user["userId"] as String] ?: (user["defaultCompanyId"] as Number).toInt()

    fun companiesOf(user: Map<String, Any?>): List<Map<String, Any?>> {
        val ids = (user["companies"] as List<*>).map { (it as Number).toInt() }
        return data.rows("companies").filter { id(it) in ids }
    }

    /** The user as the app's UserModelBean, with the token just issued. */
    fun userBean(user: Map<String, Any?>, token: String, deviceId: String): Map<String, Any?> {
        val defaultId = defaultCompanyId(user)
        val company = companiesOf(user).let { list -> list.firstOrNull { id(it) == defaultId } ?: list.firstOrNull() }
        return mapOf(
            "CompanyEmail" to (company?.get("email") ?: ""),
            "companyLogo" to (company?.let { server.url + it["logo"] } ?: ""),
            "customerName" to user["customerName"],
            "defaultCompanyId" to defaultId,
            "defaultPage" to user["defaultPage"],
            "mobileDefaultPage" to user["mobileDefaultPage"],
            "emailVerified" to true,
            "EndDate" to user["endDate"],
            "errorMessage" to "",
            "ExpiryDate" to user["endDate"],
            "firstName" to user["firstName"],
            "IsAdminUser" to if (user["admin"] == true) 1 else 0,
            "IsAllCompanyLoaded" to true,
            "IsCompanyAdded" to (company != null),
            "isError" to false,
            "IsFirstTimeLoginCompleted" to true,
            "IsMobileAccess" to true,
            "IsMobileLogin" to true,
            "IsMobileVerified" to (user["otpRequired"] != true),
            "isNotificationsEnabled" to (user["notifications"] == true),
            "isOTPAuthenticationRequired" to (user["otpRequired"] == true),
            "IsSelladorLogin" to true,
            "isVAEnabled" to (user["virtualAssistant"] == true),
            "lastName" to user["lastName"],
            "mobileDeviceId" to deviceId,
            "NotSyncedCompanies" to "",
            "PackageStatusId" to 1,
            "phoneNumber" to phone(user).toLong(),
            "StartDate" to user["startDate"],
            "strCustomerId" to user["customerId"],
            "strUserId" to user["userId"],
            "ThemeColor" to "",
            "token" to token,
            "userEmail" to user["email"]
        )
    }

    /** The menu of menu.json as the app's MenuModelBean list; the user's locked routes are not open to them. */
    @Suppress("UNCHECKED_CAST")
    fun menu(user: Map<String, Any?>): List<Map<String, Any?>> {
        val locked = user["lockedRoutes"] as List<*>
        return data.rows("menu").map { group ->
            val children = (group["children"] as List<Map<String, Any?>>).map {
                mapOf("iconClasses" to "", "label" to it["label"], "parentLabel" to group["label"], "route" to it["route"],
                    "isSelected" to false, "isAccessAllowed" to (it["route"] !in locked))
            }
            mapOf("children" to children, "iconClasses" to group["iconClasses"], "label" to group["label"],
                "lebelMenu" to group["label"], "route" to group["route"], "isExpand" to false,
                "isAccessAllowed" to children.any { it["isAccessAllowed"] == true })
        }
    }

    private fun signIn(user: Map<String, Any?>): String {
        val token = UUID.randomUUID().toString().replace("-", "")
        sessions[token] = user["userId"] as String
        return token
    }

    private fun sessionExpired() = envelope(null, "Your session has expired. Please log in again.")

    private fun phone(user: Map<String, Any?>) = (user["phone"] as Number).toLong().toString()

    private fun id(company: Map<String, Any?>) = (company["companyId"] as Number).toInt()
}
