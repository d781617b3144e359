/*
 * Turns a chart card description into an inflated Android view that shows either one chart or a
 * no-data message. A constructor casts the card object to ChartModel and takes chart values from
 * it or from an explicit argument, with an optional width. getCardType picks a layout by comparing
 * the card's type with ChartType ordinals and casts the values to the matching values model. It
 * then empties the y-value list when every value reads as zero, and either hands the chart widget
 * to a binding class or hides it behind tv_no_data. That emptying step changes the values model in
 * place, and each call inflates a new view.
 */
package app.sellador.`in`.charts.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.sellador.`in`.R
import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.charts.chart_view_model.LineChartValuesModel
import app.sellador.`in`.charts.chart_view_model.PieChartValuesModel
import app.sellador.`in`.charts.chartbinding.BarChartDataBinding
import app.sellador.`in`.charts.chartbinding.HorizontalBarChartDataBinding
import app.sellador.`in`.charts.chartbinding.LineChartDataBinding
import app.sellador.`in`.charts.chartbinding.PieChartBinding
import app.sellador.`in`.charts.models.ChartModel
import app.sellador.`in`.enums.ChartType
import app.sellador.`in`.reports.sales.salesByProduct.chartbinding.LargePieChartBinding

import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.utils.ColorTemplate

/**
 * Instances are built only through secondary constructors; the three- and four-argument forms
 * delegate to the two-argument one, so its cast and defaults always run first.
 */
class DynamicView {

    /**
     * Used for inflation and, through its application context, by the binding classes; the !!
     * checks in getCardType throw when it is null and there is data to bind.
     */
    var mContext: Context? = null
    var mCardObject: ChartModel

    /**
     * Read only by the MULTI_PIECHART branch, where it becomes the view width; only the
     * four-argument constructor sets it.
     */
    var chartWidth: Int? = null
    /**
     * Holds a BarChartValuesModel, LineChartValuesModel or PieChartValuesModel depending on the
     * card type; getCardType casts it without checking, so a mismatch throws ClassCastException.
     */
    var chartValeus: Any? = null

    constructor(mObject: Any, context: Context?) {
        // mObject must be a ChartModel or this cast throws ClassCastException; the values default
        // to the card's own chartValues.
        mCardObject = mObject as ChartModel
        chartValeus = mCardObject.chartValues
        this.mContext = context

    }

    /**
     * The delegated constructor has already set both fields; this form replaces chartValeus with
     * the given values.
     */
    constructor(mObject: Any, context: Context?, values: Any) : this(mObject, context) {
        this.chartValeus = values
        this.mCardObject = mObject as ChartModel
        this.mContext = context
    }

    /**
     * Adds the width used by multi pie layouts; as in the three-argument form, the given values
     * replace the card's chartValues.
     */
    constructor(mObject: Any, context: Context?, values: Any, chartwight: Int) : this(mObject, context) {
        mCardObject = mObject as ChartModel
        this.mContext = context
        this.chartWidth = chartwight
        chartValeus = values
    }

    /**
     * Returns a freshly inflated view for the card type; any type that matches none of the first
     * five checks falls into the bar-chart branch. The type is an Int compared with enum ordinals,
     * so reordering the ChartType constants changes which branch runs.
     */
    fun getCardType(): View {
        if (this.mCardObject.type == ChartType.HORIZONTALCHART.ordinal) { // horizontal bar chart
            val inflater = LayoutInflater
                    .from(mContext)

            // Inflating with a null parent drops the layout_ attributes of the XML root, so
            // LayoutParams are built and assigned right after.
            val root = inflater.inflate(R.layout.view_horizontalbarchart, null)

            val params = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT

            )

            root.layoutParams = params

            val hbarValues: BarChartValuesModel = chartValeus as BarChartValuesModel

            // drop all data sets when every one of them holds only zero values
            if (hbarValues.chartYValues.isNotEmpty()) {

                // Collects the indices of data sets whose entries all read as zero; only its size
                // is used. Example: with sets [0,0] and [0,5], the first matches 2 of 2 and is
                // recorded, the second matches 1 of 2, so the size is 1 against 2 and nothing is
                // cleared.
                var zeroValue: ArrayList<Int> = ArrayList()

                for (i in 0 until hbarValues.chartYValues.size) {
                    val barDataSet = hbarValues.chartYValues[i] as BarDataSet
                    val list = barDataSet.values
                    val matchingValues = list.filter {
                        // A value counts as zero only when its text form equals one of these
                        // strings, so a small value such as 0.001 keeps its set as data.
                        it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == ""
                    }
                    // A data set with no entries also passes this check, because 0 matches equals
                    // 0 entries.
                    if (matchingValues.size == barDataSet.values.size) {
                        zeroValue.add(i)
                    }

                }
                if (zeroValue.size == hbarValues.chartYValues.size) {
                    // Clears the list held inside the values model itself, so the caller's model
                    // is left empty too and a later call shows no data.
                    hbarValues.chartYValues.clear()
                }

            }

            if (hbarValues.chartYValues.size > 0) {

                val mChart = root.findViewById(R.id.horizontalbar) as HorizontalBarChart
                // The binding constructor is called for its effect on mChart; the object it
                // creates is not kept.
                HorizontalBarChartDataBinding(mChart, hbarValues.chartYValues, hbarValues.chartXValues, mContext!!.applicationContext)

                // In each branch, the chart and the no-data text get opposite visibility, so only
                // one of them shows.
                root.findViewById<HorizontalBarChart>(R.id.horizontalbar).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {

                root.findViewById<HorizontalBarChart>(R.id.horizontalbar).visibility = View.GONE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }


            return root;

        } else if (this.mCardObject.type == ChartType.LINECHART.ordinal) {//line chart
            val inflater = LayoutInflater
                    .from(mContext)


            val root = inflater.inflate(R.layout.view_linechart, null)

            val params = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT

            )

            root.layoutParams = params

            // Line entries are checked per LineDataSet in the same way as bar sets; the whole list
            // is cleared only when every set is all zero.
            val lineValues: LineChartValuesModel = chartValeus as LineChartValuesModel

            if (lineValues.chartYValues.isNotEmpty()) {

                var zeroValue: ArrayList<Int> = ArrayList()

                for (i in 0 until lineValues.chartYValues.size) {
                    val barDataSet = lineValues.chartYValues[i] as LineDataSet
                    val list = barDataSet.values
                    val matchingValues = list.filter {
                        it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == ""
                    }
                    if (matchingValues.size == barDataSet.values.size) {
                        zeroValue.add(i)
                    }

                }
                if (zeroValue.size == lineValues.chartYValues.size) {
                    lineValues.chartYValues.clear()
                }

            }

            if (lineValues.chartYValues!=null && lineValues.chartYValues.size > 0) {
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
                root.findViewById<LineChart>(R.id.linechart).visibility = View.VISIBLE

                // Unlike the bar and pie bindings, the line binding also receives the whole values
                // model alongside its y and x lists.
                LineChartDataBinding(root.findViewById(R.id.linechart), lineValues.chartYValues, lineValues.chartXValues, mContext!!.applicationContext, lineValues)
            } else {
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
                root.findViewById<LineChart>(R.id.linechart).visibility = View.GONE
            }



            return root;

        } else if ((this.mCardObject.type == ChartType.PIECHART.ordinal)) {//pie chart
            val inflater = LayoutInflater
                    .from(mContext)
            val root = inflater.inflate(R.layout.view_piechart, null)

            val params = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )

            root.layoutParams = params
            val pieValues: PieChartValuesModel = chartValeus as PieChartValuesModel


            if (pieValues.chartYValues.isNotEmpty()) {
                // Pie values are a flat list of entries, so the check runs over the entries
                // directly rather than per data set. Example: entries 0, 0 and 3 give 2 matches
                // out of 3, so the slices remain.
                val matchingValues = pieValues.chartYValues.filter {
                    it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == ""
                }
                if (matchingValues.size == pieValues.chartYValues.size) {
                    pieValues.chartYValues.clear()
                }

            }

            if (pieValues.chartYValues!=null && pieValues.chartYValues.size > 0) {

                val mChart = root.findViewById(R.id.piechart) as PieChart
                // Slice colors come from the values model's colorslist.
                PieChartBinding(mChart, pieValues.chartYValues, pieValues.colorslist, mContext!!.applicationContext)

                root.findViewById<PieChart>(R.id.piechart).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {
                root.findViewById<PieChart>(R.id.piechart).visibility = View.GONE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }



            return root;


        }else if ((this.mCardObject.type == ChartType.LARGE_PIECHART.ordinal)) {//pie chart
            val inflater = LayoutInflater
                    .from(mContext)
            // Uses the same layout as the plain pie chart; this branch differs in the chart height
            // and in using LargePieChartBinding.
            val root = inflater.inflate(R.layout.view_piechart, null)

            val params = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            )

            root.layoutParams = params
            val pieValues: PieChartValuesModel = chartValeus as PieChartValuesModel

            val param = root.findViewById<PieChart>(R.id.piechart).layoutParams
            // height must be set on the values model or this throws. It is written into the
            // chart's own layout params before the data check, so it applies even when the no-data
            // text is shown.
            param.height = pieValues.height!!
            if (pieValues.chartYValues.isNotEmpty()) {
                val matchingValues = pieValues.chartYValues.filter {
                    it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == ""
                }
                if (matchingValues.size == pieValues.chartYValues.size) {
                    pieValues.chartYValues.clear()
                }

            }

            if (pieValues.chartYValues!=null && pieValues.chartYValues.size > 0) {

                val mChart = root.findViewById(R.id.piechart) as PieChart

                LargePieChartBinding(mChart, pieValues.chartYValues, pieValues.colorslist, mContext!!.applicationContext)

                root.findViewById<PieChart>(R.id.piechart).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {
                root.findViewById<PieChart>(R.id.piechart).visibility = View.GONE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }



            return root;


        } else if ((this.mCardObject.type == ChartType.MULTI_PIECHART.ordinal)) {//pie chart
            val inflater = LayoutInflater
                    .from(mContext)
            val root = inflater.inflate(R.layout.view_piechart, null)

            // The width comes from chartWidth, which only the four-argument constructor sets; for
            // other instances chartWidth!! throws.
            val params = LinearLayout.LayoutParams(
                chartWidth!!.toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            root.layoutParams = params
            val pieValues: PieChartValuesModel = chartValeus as PieChartValuesModel


            if (pieValues.chartYValues.isNotEmpty()) {
                val matchingValues = pieValues.chartYValues.filter {
                    it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == ""
                }
                if (matchingValues.size == pieValues.chartYValues.size) {
                    pieValues.chartYValues.clear()
                }

            }

            if (pieValues.chartYValues!=null && pieValues.chartYValues.size > 0) {

                val mChart = root.findViewById(R.id.piechart) as PieChart
                // Ignores colorslist and uses ColorTemplate.MATERIAL_COLORS; the trailing true is
                // an extra argument that only this call passes.
                PieChartBinding(mChart, pieValues.chartYValues, ColorTemplate.MATERIAL_COLORS, mContext!!.applicationContext,true)

                root.findViewById<PieChart>(R.id.piechart).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {
                root.findViewById<PieChart>(R.id.piechart).visibility = View.GONE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }



            return root;


        } else { // bar chart
            // Handles the bar chart and every unmatched type. The values are cast to
            // BarChartValuesModel before inflation, so a wrong model fails before any view is
            // built.
            val inflater = LayoutInflater
                    .from(mContext)
            val barValues: BarChartValuesModel = chartValeus as BarChartValuesModel
            val root = inflater.inflate(R.layout.view_barchart, null)
            val params = LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT

            )

            root.layoutParams = params




            if (barValues.chartYValues.isNotEmpty()) {

                var zeroValue: ArrayList<Int> = ArrayList()

                for (i in 0 until barValues.chartYValues.size) {
                    val barDataSet = barValues.chartYValues[i] as BarDataSet
                    val list = barDataSet.values
                    val matchingValues = list.filter {
                        it.y.toString() == "0" || it.y.toString() == "0.0" || it.y.toString() == ""
                    }
                    if (matchingValues.size == barDataSet.values.size) {
                        zeroValue.add(i)
                    }

                }
                // Applies the same all-zero rule as the horizontal bar branch.
                if (zeroValue.size == barValues.chartYValues.size) {
                    barValues.chartYValues.clear()
                }

            }

            if (barValues.chartYValues !=null && barValues.chartYValues.isNotEmpty()) {

                val mChart = root.findViewById(R.id.barchart) as BarChart
                // The bar binding takes the whole values model rather than separate y and x lists.
                BarChartDataBinding(mChart, barValues, mContext!!.applicationContext)

                root.findViewById<BarChart>(R.id.barchart).visibility = View.VISIBLE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            } else {

                root.findViewById<BarChart>(R.id.barchart).visibility = View.GONE
                root.findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            }


            return root;
        }
    }
}
