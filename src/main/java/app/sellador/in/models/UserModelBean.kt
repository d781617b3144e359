/*
 * Groups a user's profile, company, subscription dates, access flags and token into one data class
 * value.
 */
package app.sellador.`in`.models

/**
 * Only defaultCompanyId, isOTPAuthenticationRequired and token are var, so only they can change
 * after construction. Equals, hashCode and copy use every constructor property, so changing one of
 * these alters equality and the hash code, and an instance already stored as a hash-map key would
 * no longer be found.
 */
data class UserModelBean(
    val CompanyEmail: String,
    val companyLogo: String,
    val customerName: String,
    var defaultCompanyId: Int? = 0,
    val defaultPage: String,
    val mobileDefaultPage: String,
    val emailVerified: Boolean,
    val EndDate: String,
    val errorMessage: Any = "",
    val ExpiryDate: String,
    val firstName: String,
    val IsAdminUser: Int,
    val IsAllCompanyLoaded: Boolean,
    val IsCompanyAdded: Boolean,
    val isError: Boolean,
    val IsFirstTimeLoginCompleted: Boolean,
    val IsMobileAccess: Boolean,
    val IsMobileLogin: Boolean,
    val IsMobileVerified: Boolean,
    val isNotificationsEnabled: Boolean,
    var isOTPAuthenticationRequired: Boolean,
    val IsSelladorLogin: Boolean,
    val isVAEnabled: Boolean,
    val lastName: String,
    val mobileDeviceId: Any,
    val NotSyncedCompanies: String,
    val PackageStatusId: Int,
    val phoneNumber: Long,
    val StartDate: String,
    val strCustomerId: String,
    val strUserId: String,
    val ThemeColor: String,
    var token: String,
    val userEmail: String
)
