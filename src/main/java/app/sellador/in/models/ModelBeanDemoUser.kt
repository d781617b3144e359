package app.sellador.`in`.models

/**
 * Every field is Any, so callers must check types before use.
 */
data class ModelBeanDemoUser(
  val LoginDetails: Any,
  val Menu: Any,
  val CompanyWiseConfigDetails: Any,
  val ConfigDetails: Any
)
