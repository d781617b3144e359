package app.sellador.`in`.models

/**
 * Only DefaultCompanyId, IsOTPAuthenticationRequired and Token are var. Changing them after
 * construction also changes the generated equals and hashCode. DefaultCompanyId defaults to 0 but
 * can still hold null.
 */
data class UserModelBean(
    val CompanyEmail: String,
    val CompanyLogo: String,
    val CustomerName: String,
    var DefaultCompanyId: Int? = 0,
    val DefaultPage: String,
    val MobileDefaultPage: String,
    val EmailVerified: Boolean,
    val EndDate: String,
    val ErrorMessage: Any = "",
    val ExpiryDate: String,
    val FirstName: String,
    val IsAdminUser: Int,
    val IsAllCompanyLoaded: Boolean,
    val IsCompanyAdded: Boolean,
    val IsError: Boolean,
    val IsFirstTimeLoginCompleted: Boolean,
    val IsMobileAccess: Boolean,
    val IsMobileLogin: Boolean,
    val IsMobileVerified: Boolean,
    val IsNotificationsEnabled: Boolean,
    var IsOTPAuthenticationRequired: Boolean,
    val IsSelladorLogin: Boolean,
    val IsVAEnabled: Boolean,
    val LastName: String,
    val MobileDeviceId: Any,
    val NotSyncedCompanies: String,
    val PackageStatusId: Int,
    val PhoneNumber: Long,
    val StartDate: String,
    val StrCustomerId: String,
    val StrUserId: String,
    val ThemeColor: String,
    var Token: String,
    val UserEmail: String
)
