/*
 * Groups four read-only properties typed Any, so callers must cast them before using type-specific
 * members.
 */
package app.sellador.`in`.models

data class ModelBeanDemoUser(
  val loginDetails: Any,
  val menu: Any,
  val companyWiseConfigDetails: Any,
  val configDetails: Any
)
