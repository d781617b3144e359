/*
 * Callback that receives the numeric id and display name of a chosen company.
 */
package app.sellador.`in`.chatbot.interfaces

interface ICompanySelectionListener {
    fun setCompanyId(id: Int, name:String)
}
