package app.sellador.`in`.dashboard.salesdashboard.models

data class CustomerCont(
    val Amount: Double,
    val Customer: String
)
