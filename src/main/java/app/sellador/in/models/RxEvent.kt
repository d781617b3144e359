/*
 * Groups event payload types as nested classes. Each is a small data holder, and only FilterEvent
 * has a mutable field set after construction.
 */
package app.sellador.`in`.models

class RxEvent {
    data class FilterEvent(
            val companyID: Int,
            val years: String,
            val month: String
    ) {
        /**
         * Declared in the body, so the generated equals, hashCode, toString and copy leave it out:
         * two filters that differ only in this flag compare equal.
         */
        var clearData: Boolean = false

        /**
         * Lets callers set clearData when constructing. A call with exactly three arguments
         * resolves to the primary constructor, leaving the flag false.
         */
        constructor(
            companyID: Int,
            years: String,
            month: String,
            clearData: Boolean = false
        ) : this(companyID, years, month) {
            this.clearData = clearData
        }
    }

    data class NotificationToken(val token: String)

    data class NotificationCount(val count:Int)

    data class NotificationMessage(val message: String)

    data class CompanyID(val companyID: Int)

    data class EventSessionExpired(val isSessionExpired: Boolean)

    data class EventCompanyName(val company: String)

    data class Orientation(
            val isPortrait: Boolean = true
    )
}
