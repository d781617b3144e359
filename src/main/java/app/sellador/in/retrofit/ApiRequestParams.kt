package app.sellador.`in`.retrofit

/**
 * Key names of the request bodies and queries sent to the server. Several chatbot keys share
 * their text with the general ones.
 */
object ApiRequestParams {
    const val USERNAME = "UserName"
    const val PASSWORD = "Password"
    const val MOBILEDEVICEID = "MobileDeviceId"
    const val FCMMOBILETOKEN = "FcmMobileToken"
    const val USERID = "UserId"
    const val USERTOKEN = "UserToken"
    const val LOGINTYPE = "LoginType"
    const val COMPANYLIST = "CompanyList"
    const val FROMSRNO = "FromSrNo"
    const val GETTOP = "GetTop"
    const val emailID = "EmailId"
    const val OTP = "OTP"
    const val companyId = "CompanyId"
    const val CURRENTPASSWORD = "CurrentPassword"
    const val UNIQUEKEY = "UniqueKey"
    const val CUSTOMERID = "CustomerId"

    const val chatBot_Token = "Token"
    const val chatBot_CompanyId = "CompanyId"
    const val chatBot_Userid = "UserId"
    const val chatBot_CompanyName = "CompanyName"
    const val chatBot_Username = "UserName"
    const val chatBot_Sender = "sender"
    const val chatBot_message = "message"
}
