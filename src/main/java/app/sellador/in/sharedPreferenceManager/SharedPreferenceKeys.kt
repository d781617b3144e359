/*
 * Holds the string names used as preference keys, reachable without an instance through the
 * companion object. These are mutable vars, so reassigning one at runtime changes the key that
 * every later read or write through that name uses.
 */
package app.sellador.`in`.sharedPreferenceManager

class SharedPreferenceKeys {

    companion object {
        var USERDATA = "UserData"
        /**
         * SharedPreferences matches keys case-sensitively, so changing the mixed case here leaves
         * values stored under the old spelling unreachable.
         */
        var ISLOGGEDIN = "isLoggedIN"
        var ISMOBILEVERIFY = "isMobileVerify"
        var COMPANYID = "companyId"
        var CompanyName = "companyName"
        var UserName = "userName"
        var USERID = "userid"
        var PROFILEPIC = "profilepic"
        var COMPANYLIST = "companyList"
        var YEARLIST = "yearList"
        var mobileDeviceId = "mobileDeviceId"
        var USERTOKEN = "usertoken"
        var FCMTOKEN = "fcmtoken"
        var APPFILTER = "appfilter"
        var SHOULDDISPLAYSCREEN = "ShouldDisplayScreen"
        var appInstalledDate = "appInstalledDate"
        var isRated = "isRated"
        var isDefaultCompanySelected = "isDefaultCompanySelected"

        /**
         * isDemoUser is the key written and read for the demo user; isDemoUsers is no longer read.
         */
        var isDemoUser= "isDemoUser"

        var isDemoUsers = "isDemoUsers"
        var currentyear = "currentyear"
        var lastsync = "lastsync"
        var currency = "currency"
    }
}
