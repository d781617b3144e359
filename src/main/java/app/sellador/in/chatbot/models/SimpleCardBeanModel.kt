package app.sellador.`in`.chatbot.models

/**
 * Unlike RatioCardModelBean, Variables here is typed as SimpleCardVariable entries.
 */
data class SimpleCardBeanModel(
    val Data: List<SimplecardData>,
    val Variables: List<SimpleCardVariable>
)
