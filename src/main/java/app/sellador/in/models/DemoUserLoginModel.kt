package app.sellador.`in`.models

/**
 * Unlike BaseModel, Model is typed ModelBeanDemoUser, so no cast is needed.
 */
data class DemoUserLoginModel(
    val ErrorMessage: String = "",
    val IsError: Boolean,
    val IsWarning: Boolean,
    val Model: ModelBeanDemoUser
)
