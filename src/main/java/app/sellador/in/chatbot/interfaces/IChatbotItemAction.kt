/*
 * Callbacks through which chatbot items report taps on chart, grid, ratio and multi cards, as well
 * as button, suggestion-chip and error taps and progress-bar requests, to an implementing host.
 */
package app.sellador.`in`.chatbot.interfaces

import app.sellador.`in`.chatbot.models.ChartData
import app.sellador.`in`.chatbot.models.MulticardMasterModel
import app.sellador.`in`.chatbot.models.Suggestion

interface IChatbotItemAction {
    /**
     * Only this card callback also passes the list of offered chart types and the chosen chart
     * type index.
     */
    fun onClickChartCard(
        data: ChartData, filterTitle: String,
        subTitle: String,
        path: String,
        position: Int,
        filterPosition: Int,
        availableChartType: MutableList<String>,
        chartType: Int
    )

    fun onClickGridCard(
        data: ChartData,
        filterTitle: String,
        subTitle:String,
        path: String,
        position: Int,
        filterPosition: Int
    )

    fun onClickRatioCard(
        data: ChartData,
        filterTitle: String,
        subTitle: String,
        path: String,
        position: Int,
        filterPosition: Int
    )

    fun onClickMultiCard(
        data: MulticardMasterModel,
        filterTitle: String,
        subTitle:String,
        path: String,
        position: Int,
        filterPosition: Int
    )

    fun showProgressBar()
    fun dismissProgressBar()
    fun onClickButton(input: String)
    /**
     * The suggestion parameter is nullable, so implementers must handle a tap that carries no
     * suggestion.
     */
    fun onClickSugesstionChip(data: Suggestion?)
    fun onClickError(position: Int)
}
