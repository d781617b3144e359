package app.sellador.`in`.dashboard.salesdashboard.models

data class GeographyData(
    val Amount: Double,
    val StateName: String
)
