package app.sellador.server

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The settings screens' calls: the signed-in user's profile (from users.json and companies.json), the password change
 * (remembered by AuthRoutes for the next log in) and the feedback answers, kept for the run per user. Logout is
 * AuthRoutes', the sync status is HomeRoutes' getCompanySummary. Each call is the token's user's own.
 */
class SettingsRoutes(private val server: StandInServer) {
    private val auth get() = server.auth
    private val feedback = ConcurrentHashMap<String, MutableList<Map<String, Any?>>>() // user id -> answers sent

    fun register() {
        server.on("getUserProfile") { r ->
            // The app reads the model as a list even on an error, so an error comes with an empty one.
            val user = auth.userOf(r) ?: return@on envelope(emptyList<Any>(), "Your session has expired. Please log in again.")
            if (user["userId"] != r.text("UserId")) return@on envelope(emptyList<Any>(), "This profile is not yours.")
            envelope(listOf(mapOf(
                "company" to user["customerName"],
                "email" to user["email"],
                "emailVerified" to true,
                "IsMobileAccess" to true,
                "isMobileNoVerified" to (user["otpRequired"] != true),
                "name" to "${user["firstName"]} ${user["lastName"]}",
                "phoneNumber" to (user["phone"] as Number).toDouble(),
                "roles" to if (user["admin"] == true) "Admin" else "User"
            )))
        }
        server.on("changePassword") { r ->
            refusal(server, r)?.let { return@on it }
            val user = auth.userOf(r)!!
            when {
                user["userId"] != r.text("UniqueKey") || user["customerId"] != r.text("CustomerId") ->
                    envelope(null, "This account is not yours.")
                auth.passwordOf(user) != r.text("CurrentPassword") -> envelope(null, "The current password is not correct.")
                r.text("Password").isBlank() -> envelope(null, "Please enter a new password.")
                else -> {
                    auth.changePassword(user, r.text("Password"))
                    envelope(null, message = "Your password has been changed.")
                }
            }
        }
        server.on("feedBackApi") { r ->
            refusal(server, r)?.let { return@on it }
            val user = auth.userOf(r)!!
            val answers = r.value("Answers") as? Map<*, *>
            val ratings = RATED.map { (answers?.get(it) as? Number)?.toDouble() ?: 0.0 }
            val score = answers?.entries?.firstOrNull { (it.key as String).startsWith(SCORE) }?.value as? Number
            val comment = answers?.entries?.firstOrNull { (it.key as String).startsWith(COMMENT) }?.value as? String
            when {
                user["userId"] != r.text("UserId") -> envelope(null, "This account is not yours.")
                ratings.any { it < 1 || it > 5 } -> envelope(null, "Please rate all the criteria.")
                score == null || score.toDouble() !in 1.0..10.0 -> envelope(null, "Please give a score from 1 to 10.")
                comment.isNullOrBlank() -> envelope(null, "Please enter feedback.")
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    feedback.getOrPut(user["userId"] as String) { CopyOnWriteArrayList() }.add(answers as Map<String, Any?>)
                    envelope(null, message = "Thank you for your feedback.")
                }
            }
        }
    }

    /** The feedback answers a user sent in this run, oldest first. */
    fun feedbackOf(userId: String): List<Map<String, Any?>> = feedback[userId].orEmpty()

    companion object {
        /** The five areas rated with stars, as the app names them. */
        val RATED = listOf("Look and Feel", "Executive Dashboard", "MIS Report", "Virtual Assistant", "Customer Support")
        /** How the 1-10 score's and the comment's questions begin. */
        const val SCORE = "How likely are you to recommend"
        const val COMMENT = "Tell us what you love"
    }
}
