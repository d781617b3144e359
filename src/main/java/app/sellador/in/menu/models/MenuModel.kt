package app.sellador.`in`.menu.models

/**
 * ErrorMessage is Any? so it accepts any payload shape, including null.
 */
data class MenuModel(val ErrorMessage: Any?,
                     val IsError: Boolean?,
                     val IsWarning: Boolean?,
                     val Model: List<MenuModelBean>)
