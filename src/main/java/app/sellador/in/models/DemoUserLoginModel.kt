/*
 * Error and warning envelope whose payload is a single ModelBeanDemoUser; the error text defaults
 * to empty.
 */
package app.sellador.`in`.models

data class DemoUserLoginModel(
    val errorMessage: String = "",
    val isError: Boolean,
    val isWarning: Boolean,
    val model: ModelBeanDemoUser
)
