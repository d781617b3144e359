/*
 * Groups company configuration lists, menu entries and user details as one reload payload.
 */
package app.sellador.`in`.models

import app.sellador.`in`.menu.models.MenuModelBean

data class ReloadModelBean(
        val allCompanyConfig: List<AllCompanyConfig>,
        val DefaultCompanyConfig: List<DefaultCompanyConfig>,
        val menus: List<MenuModelBean>,
        val userDetails: UserModelBean
)
