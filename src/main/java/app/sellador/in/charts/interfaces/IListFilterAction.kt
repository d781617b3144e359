/*
 * Callback contract with two card-name click handlers and one handler receiving filter text,
 * customer flag, positions and list.
 */
package app.sellador.`in`.charts.interfaces

interface IListFilterAction {
    fun onClick(cardname: String)
    fun onClickViewall(cardname: String)
    fun onCallFilterAction(filter: String, isCustomer: Boolean,  position: Int ,filterposition: Int, filterList: ArrayList<String>)
}
