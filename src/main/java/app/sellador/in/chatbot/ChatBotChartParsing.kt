/*
 * Converts a chatbot chart response into MPAndroidChart inputs. Each parse method walks
 * model.data.datasets and turns every string value into a float, with blank values becoming 0. It
 * places each value at x equal to its index and colors the series through parseColor. It then
 * wraps the series with the label list in a bar, line or pie values model. The bar, line and area
 * methods differ only in the data set class and its styling, while the pie method reads at most
 * the first two datasets and returns one slice list with matching colors. The methods keep no
 * state between calls beyond the model they read, so they can be called in any order or
 * repeatedly.
 */
package app.sellador.`in`.chatbot

import android.graphics.Color
import android.text.TextUtils

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.chatbot.models.ChartData
import app.sellador.`in`.chatbot.models.ChatbotChartModel

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class ChatBotChartParsing(apiData: ChatbotChartModel, chartData: ChartData, availableChartType: List<String>) {

    /**
     * The response that every parse method reads from scratch; it is a var, so replacing it
     * changes what the next parse call returns.
     */
    var mChatbotChartModel = apiData
    var chartData = chartData

    // Reads one channel from an "rgb(r, g, b)" style color string
    fun parseColor(value: String, index: Int): Int {
        // For "rgb(54, 162, 235)" and index 1, the text between the parentheses is "54, 162, 235",
        // splitting on commas gives " 162", and trimming yields 162. A string without parentheses
        // or with fewer than index+1 parts throws.
        var color = value.substring(value.indexOf("(") + 1, value.indexOf(")"))
        color = color.split(",")[index].trim()
        return color.toInt()
    }

    /**
     * Builds one BarDataSet per dataset, each in a single color taken from its backgroundColor,
     * plus the x-axis label list.
     */
    fun parseBarChart(): BarChartValuesModel {
        val yVals1 = ArrayList<BarEntry>()
        val yVals2 = ArrayList<BarEntry>()
        val yvalues = ArrayList<IBarDataSet>()
        for (i in 0 until mChatbotChartModel.model.data.datasets.size) {
            for (j in 0 until mChatbotChartModel.model.data.datasets[i].data.size) {
                // A null or empty value is read as "0.00", so a gap in the data still produces a
                // bar of height 0 at its index instead of shifting later bars.
                val str_value =
                    if (TextUtils.isEmpty(mChatbotChartModel.model.data.datasets[i].data[j])) {
                        "0.00"
                    } else {
                        mChatbotChartModel.model.data.datasets[i].data[j]
                    }
                // Dataset 0 fills yVals1, and every later dataset appends to yVals2.
                if (i == 0) {
                    // Text that is not a number throws NumberFormatException here, and nothing
                    // catches it.
                    val value1 = str_value.toFloat()
                    yVals1.add(BarEntry(j.toFloat(), value1))
                } else {
                    val value2 = str_value.toFloat()
                    yVals2.add(BarEntry(j.toFloat(), value2))
                }
            }
            if (i == 0) {
                val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                val bds = BarDataSet(yVals1, mChatbotChartModel.model.data.datasets[i].label)
                // Only the first three channels are read, so an "rgba(255, 99, 132, 0.2)" string
                // gives an opaque color and its alpha is dropped.
                val color = Color.rgb(
                    parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                    parseColor(backgroundColor, 2)
                )
                bds.color = color
                yvalues.add(bds)
            } else {
                val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                val bds = BarDataSet(yVals2, mChatbotChartModel.model.data.datasets[i].label)
                val color = Color.rgb(
                    parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                    parseColor(backgroundColor, 2)
                )
                bds.color = color
                yvalues.add(bds)
            }
        }
        // The labels are copied unchanged and kept separate from the entries, so the consumer can
        // match x positions 0, 1, 2 and onward to names by position.
        val xValueList = ArrayList<String>()
        for (i in 0 until mChatbotChartModel.model.data.labels.size) {
            xValueList.add(mChatbotChartModel.model.data.labels[i])
        }
        return BarChartValuesModel(yvalues, xValueList)
    }

    /**
     * Same walk as the bar parser, but it builds LineDataSets, so each series is drawn as a
     * smoothed line.
     */
    fun parseLineChart(): LineChartValuesModel {
        val yVals1 = ArrayList<Entry>()
        val yVals2 = ArrayList<Entry>()
        val yvalues = ArrayList<ILineDataSet>()
        for (i in 0 until mChatbotChartModel.model.data.datasets.size) {
            for (j in 0 until mChatbotChartModel.model.data.datasets[i].data.size) {
                val str_value =
                    if (TextUtils.isEmpty(mChatbotChartModel.model.data.datasets[i].data[j])) {
                        "0.00"
                    } else {
                        mChatbotChartModel.model.data.datasets[i].data[j]
                    }
                if (i == 0) {
                    val value1 = str_value.toFloat()
                    // A BarEntry is accepted in this Entry list because BarEntry extends Entry.
                    yVals1.add(BarEntry(j.toFloat(), value1))
                } else {
                    val value2 = str_value.toFloat()
                    yVals2.add(BarEntry(j.toFloat(), value2))
                }
            }
            if (i == 0) {
                val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                val bds = LineDataSet(yVals1, mChatbotChartModel.model.data.datasets[i].label)
                val color = Color.rgb(
                    parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                    parseColor(backgroundColor, 2)
                )
                // The line and its point circles share the dataset's background color.
                bds.color = color
                bds.circleColor = color
                // The cubic bezier mode smooths the line between points, and the 2f line width is
                // set the same way on every series.
                bds.mode = LineDataSet.Mode.CUBIC_BEZIER
                bds.lineWidth = 2f
                yvalues.add(bds)
            } else {
                val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                val bds = LineDataSet(yVals2, mChatbotChartModel.model.data.datasets[i].label)
                val color = Color.rgb(
                    parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                    parseColor(backgroundColor, 2)
                )
                bds.color = color
                bds.circleColor = color
                bds.mode = LineDataSet.Mode.CUBIC_BEZIER
                bds.lineWidth = 2f
                yvalues.add(bds)
            }
        }
        val xValueList = ArrayList<String>()
        for (i in 0 until mChatbotChartModel.model.data.labels.size) {
            xValueList.add(mChatbotChartModel.model.data.labels[i])
        }
        return LineChartValuesModel(yvalues, xValueList)
    }

    /**
     * Like parseLineChart, but each line is filled beneath its curve, so the result shows as an
     * area chart.
     */
    fun parseAreaLineChart(): LineChartValuesModel {
        val yVals1 = ArrayList<Entry>()
        val yVals2 = ArrayList<Entry>()
        val yvalues = ArrayList<ILineDataSet>()
        for (i in 0 until mChatbotChartModel.model.data.datasets.size) {
            for (j in 0 until mChatbotChartModel.model.data.datasets[i].data.size) {
                val str_value =
                    if (TextUtils.isEmpty(mChatbotChartModel.model.data.datasets[i].data[j])) {
                        "0.00"
                    } else {
                        mChatbotChartModel.model.data.datasets[i].data[j]
                    }
                if (i == 0) {
                    val value1 = str_value.toFloat()
                    yVals1.add(BarEntry(j.toFloat(), value1))
                } else {
                    val value2 = str_value.toFloat()
                    yVals2.add(BarEntry(j.toFloat(), value2))
                }
            }
            if (i == 0) {
                val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                // In this method the stroke and circles come from borderColor and only the fill
                // uses backgroundColor, so both strings must parse.
                val borderColor = mChatbotChartModel.model.data.datasets[i].borderColor
                val bds = LineDataSet(yVals1, mChatbotChartModel.model.data.datasets[i].label)
                bds.color = Color.rgb(
                    parseColor(borderColor, 0), parseColor(borderColor, 1),
                    parseColor(borderColor, 2)
                )
                bds.circleColor = Color.rgb(
                    parseColor(borderColor, 0), parseColor(borderColor, 1),
                    parseColor(borderColor, 2)
                )
                bds.mode = LineDataSet.Mode.CUBIC_BEZIER
                bds.lineWidth = 2f
                // The fill must be enabled before fillColor has any visible effect on the chart.
                bds.setDrawFilled(true)
                bds.fillColor = Color.rgb(
                    parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                    parseColor(backgroundColor, 2)
                )
                yvalues.add(bds)
            } else {
                val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                val borderColor = mChatbotChartModel.model.data.datasets[i].borderColor
                val bds = LineDataSet(yVals2, mChatbotChartModel.model.data.datasets[i].label)
                bds.color = Color.rgb(
                    parseColor(borderColor, 0), parseColor(borderColor, 1),
                    parseColor(borderColor, 2)
                )
                bds.circleColor = Color.rgb(
                    parseColor(borderColor, 0), parseColor(borderColor, 1),
                    parseColor(borderColor, 2)
                )
                bds.mode = LineDataSet.Mode.CUBIC_BEZIER
                bds.lineWidth = 2f
                bds.setDrawFilled(true)
                bds.fillColor = Color.rgb(
                    parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                    parseColor(backgroundColor, 2)
                )
                yvalues.add(bds)
            }
        }
        val xValueList = ArrayList<String>()
        for (i in 0 until mChatbotChartModel.model.data.labels.size) {
            xValueList.add(mChatbotChartModel.model.data.labels[i])
        }
        return LineChartValuesModel(yvalues, xValueList)
    }

    // call it if the chart type is Pie chart
    fun parsePieChart(): PieChartValuesModel {
        // valuesList and colors come from dataset 0, and valuesList1 and colors1 from dataset 1;
        // only one pair is returned.
        val valuesList = ArrayList<PieEntry>()
        val valuesList1 = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        val colors1 = ArrayList<Int>()
        for (i in 0 until mChatbotChartModel.model.data.datasets.size) {
            for (j in 0 until mChatbotChartModel.model.data.datasets[i].data.size) {
                val str_value =
                    if (TextUtils.isEmpty(mChatbotChartModel.model.data.datasets[i].data[j])) {
                        "0.00"
                    } else {
                        mChatbotChartModel.model.data.datasets[i].data[j]
                    }
                if (i == 0) {
                    // Every slice of a dataset gets the same background color, so colors grows by
                    // one entry per slice and stays the same length as the slices.
                    val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                    valuesList.add(
                        PieEntry(
                            str_value.toFloat(),
                            mChatbotChartModel.model.data.labels[j]
                        )
                    )
                    val color = Color.rgb(
                        parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                        parseColor(backgroundColor, 2)
                    )
                    colors.add(color)
                } else {
                    // Datasets after index 1 are read in the outer loop but add nothing to the
                    // pie.
                    if (i == 1) {
                        val backgroundColor = mChatbotChartModel.model.data.datasets[i].backgroundColor
                        valuesList1.add(
                            PieEntry(
                                str_value.toFloat(),
                                mChatbotChartModel.model.data.labels[j]
                            )
                        )
                        val color = Color.rgb(
                            parseColor(backgroundColor, 0), parseColor(backgroundColor, 1),
                            parseColor(backgroundColor, 2)
                        )
                        colors1.add(color)
                    }
                }
            }
        }
        val labelValueList = ArrayList<String>()
        for (i in 0 until mChatbotChartModel.model.data.labels.size) {
            labelValueList.add(mChatbotChartModel.model.data.labels[i])
        }
        // A dataset whose values are all zero is dropped; the second dataset is used instead
        if(valuesList.isNotEmpty()){
            // A float zero prints as "0.0", so any slice of 0 matches this filter. For example,
            // the values [0, 0] match twice and the list is cleared, while [0, 5] match once and
            // the list is kept.
            val no_values =
                valuesList.filter { pieEntries: PieEntry ->
                    pieEntries.value.toString()
                        .equals("0.00") || pieEntries.value.toString()
                        .equals("0.0") || pieEntries.value.toString()
                        .equals("0")
                }
            // The list is cleared only when every slice matched, not when just some are zero.
            if (!no_values.isEmpty() && no_values.size == valuesList.size) {
                valuesList.clear()
            }
        }
        // Dataset 1 is used only when dataset 0 was empty or has just been cleared; if dataset 0
        // has any nonzero slice, dataset 1 is ignored.
        if(valuesList.isEmpty() && valuesList1.isNotEmpty()){
            val no_values =
                valuesList1.filter { pieEntries: PieEntry ->
                    pieEntries.value.toString()
                        .equals("0.00") || pieEntries.value.toString()
                        .equals("0.0") || pieEntries.value.toString()
                        .equals("0")
                }
            if (!no_values.isEmpty() && no_values.size == valuesList1.size) {
                valuesList1.clear()
            }

            if (!valuesList1.isEmpty()) {
                valuesList.addAll(valuesList1)
                // The colors are swapped together with the slices so each slice keeps the color of
                // its own dataset.
                colors.clear()
                colors.addAll(colors1)
            }
        }
        // If both datasets are all zero or absent, the model is returned with empty slice and
        // color lists.
        return PieChartValuesModel(valuesList, colors)
    }
}
