package app.sellador.`in`.models

/**
 * Same envelope as UserProfileModel; only the Model element type differs.
 */
data class YearsModel(
    val ErrorMessage: Any,
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: List<YearsModelBean>
)
