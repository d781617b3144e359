/*
 * Wraps one Boolean, shouldDisplayScreen, with data-class equality and copy.
 */
package app.sellador.`in`.models

data class Model(
  val shouldDisplayScreen: Boolean
)
