/*
 * Renders one chatbot message that carries a chart, plus its chart-type switcher and its filter
 * buttons. bindView runs three steps in a fixed order. First it resolves the chart type and draws
 * that chart from parsed API data. Then it builds the icon row for the allowed chart types. Last
 * it builds the filter buttons from the first filter. The chosen type is written back into the
 * shared ChatBotChartMasterModel, so a later bind or an icon tap reuses it. Filter taps are passed
 * to IChatbotItemAction along with the adapter position and the current type.
 */
package app.sellador.`in`.chatbot.viewHolders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.charts.chartbinding.BarChartDataBinding
import app.sellador.`in`.charts.chartbinding.HorizontalBarChartDataBinding
import app.sellador.`in`.charts.chartbinding.LineChartDataBinding
import app.sellador.`in`.charts.chartbinding.PieChartBinding
import app.sellador.`in`.chatbot.ChatBotChartParsing
import app.sellador.`in`.chatbot.interfaces.IChatbotItemAction
import app.sellador.`in`.chatbot.models.ButtonListModel
import app.sellador.`in`.chatbot.models.ChartImageViewModel
import app.sellador.`in`.chatbot.models.ChatBotChartMasterModel
import app.sellador.`in`.chatbot.models.ChatbotMasterModel
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.network.InternetConnectivity
import app.sellador.`in`.utils.CommonMethod

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.flexbox.FlexboxLayout

/**
 * Holds one chart bubble; mIChatBotItemAction receives filter-button taps so the owner can load
 * new chart data.
 */
class ChatbotChartViewHolder(itemView: View, private var mIChatBotItemAction: IChatbotItemAction) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set on every bindView and read by all later steps and click listeners, so bindView must run
     * before any listener can fire.
     */
    lateinit var mChartMasterModel: ChatBotChartMasterModel
    /**
     * Rebuilt from scratch in each addButtons call; button indexes match the first filter's
     * filterData indexes.
     */
    lateinit var buttonListModel: ArrayList<ButtonListModel>
    lateinit var chartURL: String
    /**
     * Adapter position of the bound item, passed back on filter taps; stays -1 until the first
     * bind.
     */
    var pos = -1
    /**
     * Assigned only when a filter exists. Filter buttons, the only readers, are created only in
     * that case, so it is always set before use.
     */
    lateinit var filterTitle: String

    /**
     * The order matters: type must be resolved before drawing, and addView reads the type to tint
     * the active icon.
     */
    fun bindView(data: ChatbotMasterModel, position: Int) {
        pos = position
        mChartMasterModel = data.data as ChatBotChartMasterModel
        // -1 marks a type not yet chosen; once set, here or by an icon tap, it sticks across
        // rebinds of the same model.
        if (mChartMasterModel.type == -1)
            mChartMasterModel.type = getChartType(mChartMasterModel.chartData.chartType)
        setChatBotChart()
        addView()
        addButtons()
    }

    /**
     * Matching ignores case, and any unrecognised string falls back to pie. For example, "Line"
     * gives LINECHART and "donut" gives PIECHART.
     */
    private fun getChartType(input: String): Int {
        return if (input.lowercase() == "bar")
            ChartType.BARCHART.ordinal
        else if (input.lowercase() == "horizontalbar")
            ChartType.HORIZONTALCHART.ordinal
        else if (input.lowercase() == "line")
            ChartType.LINECHART.ordinal
        else if (input.lowercase() == "area")
            ChartType.AREACHART.ordinal
        else
            ChartType.PIECHART.ordinal
    }

    /**
     * Parses and draws only the chart for the current type; an unmatched type value leaves the
     * container empty.
     */
    private fun setChatBotChart() {

        // Cleared first so a recycled holder or a chart-type switch replaces the old chart instead
        // of stacking another one.
        itemView.findViewById<ConstraintLayout>(R.id.cl_chatbot_chart)
            .removeAllViews()

        if (mChartMasterModel.type == ChartType.BARCHART.ordinal) {
            // A new parser is built on every draw, so switching type re-parses the same apiData.
            val chatBotChartParsing = ChatBotChartParsing(
                mChartMasterModel.apiData,
                mChartMasterModel.chartData,
                mChartMasterModel.availableChartType
            )
            val chartValueModel =
                chatBotChartParsing.parseBarChart()
            val inflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Inflated without a parent, so size comes from the params set on the next line rather
            // than from the layout root.
            val view = inflater.inflate(R.layout.view_barchart, null)
            view.layoutParams = layoutParams

            // Drop all data when every data set holds only zero values
            if (chartValueModel.chartYValues.isNotEmpty()) {
                // Holds the indexes of zero-only sets; only its count is compared. For example,
                // with sets [0,0] and [0,5], the count is 1 against a size of 2, so nothing is
                // cleared and the chart is drawn.
                val values = ArrayList<Int>(0)
                for (i in 0 until chartValueModel.chartYValues.size) {
                    // The cast assumes parseBarChart fills chartYValues with BarDataSet objects;
                    // any other type throws ClassCastException.
                    val data = chartValueModel.chartYValues[i] as BarDataSet
                    val number =
                        data.values.filter { it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == "" }
                    if (number.size == data.values.size) {
                        values.add(i)
                    }
                }
                if (values.size == chartValueModel.chartYValues.size) {
                    chartValueModel.chartYValues.clear()
                }
            }
            // This chart is shown only when data remains; otherwise the layout's no-data text is
            // shown in its place.
            if (chartValueModel.chartYValues.isNotEmpty()) {
                BarChartDataBinding(
                    view.findViewById(
                        R.id.barchart
                    ), chartValueModel, itemView.context
                )
                view.findViewById<BarChart>(R.id.barchart).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {
                view.findViewById<BarChart>(R.id.barchart).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.cl_chatbot_chart).addView(view)

        } else if (mChartMasterModel.type == ChartType.HORIZONTALCHART.ordinal) {
            val chatBotChartParsing = ChatBotChartParsing(
                mChartMasterModel.apiData,
                mChartMasterModel.chartData,
                mChartMasterModel.availableChartType
            )
            val chartValueModel =
                chatBotChartParsing.parseBarChart()
            val inflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            val view = inflater.inflate(R.layout.view_horizontalbarchart, null)
            view.layoutParams = layoutParams
            // Drop all data when every data set holds only zero values
            if (chartValueModel.chartYValues.isNotEmpty()) {
                val values = ArrayList<Int>(0)
                for (i in 0 until chartValueModel.chartYValues.size) {
                    val data = chartValueModel.chartYValues[i] as BarDataSet
                    val number =
                        data.values.filter { it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == "" }
                    if (number.size == data.values.size) {
                        values.add(i)
                    }
                }
                if (values.size == chartValueModel.chartYValues.size) {
                    chartValueModel.chartYValues.clear()
                }
            }
            if (chartValueModel.chartYValues.isNotEmpty()) {
                // The horizontal binding takes Y data sets and X labels separately, not the whole
                // value model.
                HorizontalBarChartDataBinding(
                    view.findViewById(R.id.horizontalbar),
                    chartValueModel.chartYValues,
                    chartValueModel.chartXValues,
                    itemView.context
                )
                view.findViewById<HorizontalBarChart>(R.id.horizontalbar).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {
                view.findViewById<HorizontalBarChart>(R.id.horizontalbar).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }
            itemView.findViewById<ConstraintLayout>(R.id.cl_chatbot_chart).addView(view)

        } else if (mChartMasterModel.type == ChartType.LINECHART.ordinal || mChartMasterModel.type == ChartType.AREACHART.ordinal) {

            // Line and area share one layout and one binding; they differ only in which parse
            // method fills the model.
            val view =
                LayoutInflater.from(itemView.context).inflate(R.layout.view_linechart, null)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = layoutParams

            // Declared once and assigned in exactly one branch below, so both can be val.
            val chatBotChartParsing: ChatBotChartParsing
            val chartValueModel: LineChartValuesModel

            if (mChartMasterModel.type == ChartType.LINECHART.ordinal) {
                chatBotChartParsing = ChatBotChartParsing(
                    mChartMasterModel.apiData,
                    mChartMasterModel.chartData,
                    mChartMasterModel.availableChartType
                )
                chartValueModel =
                    chatBotChartParsing.parseLineChart()
            } else {
                chatBotChartParsing = ChatBotChartParsing(
                    mChartMasterModel.apiData,
                    mChartMasterModel.chartData,
                    mChartMasterModel.availableChartType
                )
                chartValueModel =
                    chatBotChartParsing.parseAreaLineChart()
            }

            // Drop all data when every data set holds only zero values
            if (chartValueModel.chartYValues.isNotEmpty()) {
                val values = ArrayList<Int>(0)
                for (i in 0 until chartValueModel.chartYValues.size) {
                    // Here the sets are expected to be LineDataSet, matching what the line and
                    // area parsers produce.
                    val data = chartValueModel.chartYValues[i] as LineDataSet
                    val number =
                        data.values.filter { it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == "" }
                    if (number.size == data.values.size) {
                        values.add(i)
                    }
                }
                if (values.size == chartValueModel.chartYValues.size) {
                    chartValueModel.chartYValues.clear()
                }
            }

            if (chartValueModel.chartYValues != null && chartValueModel.chartYValues.isNotEmpty()) {
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                view.findViewById<LineChart>(R.id.linechart).visibility = View.VISIBLE
                // rotateXlabel is applied to the binding right after it is built, so X labels on
                // line and area charts get the rotated layout.
                LineChartDataBinding(
                    view.findViewById(R.id.linechart),
                    chartValueModel.chartYValues,
                    chartValueModel.chartXValues,
                    itemView.context, chartValueModel
                ).rotateXlabel()
            } else {
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                view.findViewById<LineChart>(R.id.linechart).visibility = View.GONE
            }
            itemView.findViewById<ConstraintLayout>(R.id.cl_chatbot_chart).addView(view)

        } else if (mChartMasterModel.type == ChartType.PIECHART.ordinal) {
            val view =
                LayoutInflater.from(itemView.context).inflate(R.layout.view_piechart, null)
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            view.layoutParams = layoutParams
            val chatBotChartParsing =
                ChatBotChartParsing(
                    mChartMasterModel.apiData,
                    mChartMasterModel.chartData,
                    mChartMasterModel.availableChartType
                )
            val pieChartValuesModel =
                chatBotChartParsing.parsePieChart()
            if (pieChartValuesModel.chartYValues == null || pieChartValuesModel.chartYValues.isEmpty()) {
                view.findViewById<PieChart>(R.id.piechart).visibility = View.GONE
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            } else {
                view.findViewById<PieChart>(R.id.piechart).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                // Colors come from the parse result, so slice colors follow the parser's ordering
                // of chartYValues.
                PieChartBinding(
                    view.findViewById(R.id.piechart),
                    pieChartValuesModel.chartYValues,
                    pieChartValuesModel.colorslist,
                    itemView.context
                )

            }
            itemView.findViewById<ConstraintLayout>(R.id.cl_chatbot_chart).addView(view)
        }
    }

    /**
     * Compares the current type with the string's mapped type. Because unknown strings map to pie,
     * isChartType("x") is true whenever pie is selected.
     */
    private fun isChartType(input: String): Boolean {
        return mChartMasterModel.type == getChartType(input)
    }

    /**
     * Rebuilds the chart-type icons from scratch; it is also called from an icon tap so the
     * highlight moves to the new type.
     */
    private fun addView() {
        itemView.findViewById<FlexboxLayout>(R.id.fl_button).removeAllViews()
        val imgListModel = ArrayList<ChartImageViewModel>()

        // Names keep their list order, and each yields at most one icon. Unknown names yield none,
        // unlike getChartType's pie fallback. Repeated names give repeated icons. For example,
        // ["Bar","pie"] gives a bar icon then a pie icon.
        for (i in 0 until mChartMasterModel.availableChartType.size) {
            if (mChartMasterModel.availableChartType[i].lowercase() == "bar") {
                imgListModel.add(
                    ChartImageViewModel(
                        R.drawable.icon_barchart,
                        ChartType.BARCHART.ordinal,
                        isChartType("bar")
                    )
                )
            }

            if (mChartMasterModel.availableChartType[i].lowercase() == "horizontalbar") {
                imgListModel.add(
                    ChartImageViewModel(
                        R.drawable.icon_horizontalbar,
                        ChartType.HORIZONTALCHART.ordinal,
                        isChartType("horizontalbar")
                    )
                )
            }

            if (mChartMasterModel.availableChartType[i].lowercase() == "line") {
                imgListModel.add(
                    ChartImageViewModel(
                        R.drawable.icon_linechart,
                        ChartType.LINECHART.ordinal,
                        isChartType("line")
                    )
                )
            }
            if (mChartMasterModel.availableChartType[i].lowercase() == "area") {
                imgListModel.add(
                    ChartImageViewModel(
                        R.drawable.icon_area,
                        ChartType.AREACHART.ordinal,
                        isChartType("area")
                    )
                )
            }
            if (mChartMasterModel.availableChartType[i].lowercase() == "pie") {
                imgListModel.add(
                    ChartImageViewModel(
                        R.drawable.icon_pie,
                        ChartType.PIECHART.ordinal,
                        isChartType("pie")
                    )
                )
            }

        }

        for (i in 0 until imgListModel.size) {
            val inflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Only the inner iv_chart image is added to the row below; the rest of the inflated
            // layout is not attached.
            val view = inflater.inflate(R.layout.view_multi_images, null)
            val layoutParams = FlexboxLayout.LayoutParams(
                view.context.resources.getDimensionPixelOffset(R.dimen._30sdp),
                view.context.resources.getDimensionPixelOffset(R.dimen._30sdp)
            )
            // These margins are raw pixels, not dimension resources, so their size on screen
            // varies with screen density.
            layoutParams.rightMargin = 10
            layoutParams.bottomMargin = 10
            // Only the active type's icon is tinted blue; the others keep the drawable's own
            // colors.
            if (imgListModel[i].isSelected) {
                view.findViewById<ImageView>(R.id.iv_chart)
                    .setColorFilter(ContextCompat.getColor(itemView.context, R.color.blue))
            }
            view.findViewById<ImageView>(R.id.iv_chart).setImageResource(imgListModel[i].id)
            val index = i
            view.findViewById<ImageView>(R.id.iv_chart).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The new type is stored on the shared model first. Both rebuilds read it:
                    // icons are redrawn with the new highlight, then the chart is re-parsed and
                    // drawn.
                    mChartMasterModel.type = imgListModel[index].type
                    addView()
                    setChatBotChart()
                }
            })
            itemView.findViewById<FlexboxLayout>(R.id.fl_button)
                .addView(view.findViewById<ImageView>(R.id.iv_chart), layoutParams)
        }

        // Set again on every bind, replacing the old listener. It toggles between VISIBLE and
        // INVISIBLE, so the row keeps its space while hidden.
        itemView.findViewById<ImageView>(R.id.iv_multichart)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (itemView.findViewById<FlexboxLayout>(R.id.fl_button).visibility == View.VISIBLE)
                        itemView.findViewById<FlexboxLayout>(R.id.fl_button).visibility =
                            View.INVISIBLE
                    else
                        itemView.findViewById<FlexboxLayout>(R.id.fl_button).visibility =
                            View.VISIBLE
                }
            })
    }

    /**
     * Only the first filter in chartData.filter becomes buttons; any later filters are ignored.
     */
    private fun addButtons() {
        buttonListModel = ArrayList()
        // Cached so filter taps can pass the chart's URL back to the action handler.
        chartURL = mChartMasterModel.chartData.chartURL
        if (mChartMasterModel.chartData.filter.isNotEmpty()) {
            filterTitle = mChartMasterModel.chartData.filter[0].filterTitle

            for (i in 0 until mChartMasterModel.chartData.filter[0].filterData.size) {
                buttonListModel.add(
                    ButtonListModel(
                        mChartMasterModel.chartData.filter[0].filterData[i],
                        false,
                        mChartMasterModel.chartData.filter[0].filterTitle
                    )
                )
            }

            // When filter buttons exist, the chart-type icon row starts hidden and is shown only
            // through the iv_multichart toggle.
            if (buttonListModel.isNotEmpty()) {
                itemView.findViewById<FlexboxLayout>(R.id.fl_button).visibility = View.GONE
            } else {
                itemView.findViewById<FlexboxLayout>(R.id.fl_button).visibility = View.VISIBLE
            }

            if (buttonListModel.isNotEmpty()) {
                // selectedValue is an index into filterData, with -1 meaning no selection; any
                // other value must lie within the button list.
                if (mChartMasterModel.chartData.selectedValue != -1) {
                    buttonListModel[mChartMasterModel.chartData.selectedValue].isSelected = true
                }
                addButtonView()
            } else {
                // Reached when a filter exists but its filterData is empty.
                itemView.findViewById<FlexboxLayout>(R.id.fl_button_view).visibility = View.GONE
            }
        } else {
            itemView.findViewById<FlexboxLayout>(R.id.fl_button_view).visibility = View.GONE

        }
    }

    /**
     * All buttons share the same layoutParams instance, with a 10-pixel right and bottom gap.
     */
    private fun addButtonView() {
        itemView.findViewById<FlexboxLayout>(R.id.fl_button_view).removeAllViews()
        val layoutParams = FlexboxLayout.LayoutParams(
            FlexboxLayout.LayoutParams.WRAP_CONTENT,
            FlexboxLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.rightMargin = 10
        layoutParams.bottomMargin = 10
        for (i in 0 until buttonListModel.size) {
            val inflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.view_multi_buttons, null)
            view.findViewById<TextView>(R.id.tv_multi_title).text = buttonListModel[i].name
            // Styling is applied once at build time, so later changes to isSelected show only
            // after the buttons are rebuilt.
            setBgResourece(buttonListModel[i].isSelected, view.findViewById(R.id.tv_multi_title))
            val index = i
            view.findViewById<TextView>(R.id.tv_multi_title).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Offline taps only show a toast; selection and callback are skipped, so the
                    // model is left unchanged.
                    if (InternetConnectivity(itemView.context).checkConnectivity()) {
                        // Keeps a single selection: every button is cleared and then only the
                        // tapped one is marked. The visible styling is not refreshed here.
                        for (j in 0 until buttonListModel.size) {
                            buttonListModel[j].isSelected = false
                        }
                        buttonListModel[index].isSelected = true
                        // The handler gets the filter title, the value, the chart URL, the adapter
                        // position, the button index, the allowed types and the current type. This
                        // lets it fetch filtered data while keeping the chart type the user chose.
                        mIChatBotItemAction.onClickChartCard(
                            mChartMasterModel.chartData,
                            filterTitle,
                            buttonListModel[index].name,
                            chartURL,
                            pos,
                            index,
                            mChartMasterModel.availableChartType,
                            mChartMasterModel.type
                        )
                    } else {
                        CommonMethod(itemView.context).showToast("Error: The Internet connection appears to be offline.")
                    }
                }
            })
            itemView.findViewById<FlexboxLayout>(R.id.fl_button_view)
                .addView(view, layoutParams)
        }
        itemView.findViewById<FlexboxLayout>(R.id.fl_button_view).visibility = View.VISIBLE
    }

    /**
     * Sets both text color and background together, so selected and unselected buttons always
     * switch as a pair.
     */
    private fun setBgResourece(isSelected: Boolean, view: TextView) {
        if (isSelected) {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            view.setBackgroundResource(R.drawable.btn_selected)
        } else {
            view.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_dark))
            view.setBackgroundResource(R.drawable.btn_unselected_chatbot)
        }
    }

}
