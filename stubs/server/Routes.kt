package app.sellador.server

/** The answers of the stand-in server, one route per service method of the app. */
class Routes(private val server: StandInServer) {
    private val data get() = server.data

    fun register() {
        server.auth.register()
        server.home.register()
        server.bills.register()
        server.on("DisplayWelcomeScreen") {
            envelope(mapOf("shouldDisplayScreen" to (data.obj("app")["shouldDisplayScreen"] == true)))
        }
        DashboardRoutes(server).register()
        server.settings.register()
        ReportRoutes(server).register()
        server.bot.register()
        FinanceRoutes(server).register()
        SalesRoutes(server).register()
        TodayRoutes(server).register()
    }
}
