package app.sellador.`in`.utils

class Constants
{
    companion object {

        var demoLoginURL = "https://api.app.example/api/v2/Login/DemoLogin"

        /**
         * Declared var, like demoLoginURL, so it can be reassigned at runtime.
         */
        var BaseUrl = "https://api.app.example/api/v1/"

        var chatBotURL = "https://bot.app.example/api/"

        var contentURL = "https://app.example"

        var currencyValue = ""

    }

}
