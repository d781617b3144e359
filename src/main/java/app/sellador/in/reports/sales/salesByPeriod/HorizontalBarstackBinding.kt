/*
 * Gives the sales-by-period screen a binding for a horizontal bar chart, with the data sets and x
 * labels taken as input.
 */
package app.sellador.`in`.reports.sales.salesByPeriod

import android.content.Context

import app.sellador.`in`.charts.chartbinding.HorizontalBarChartDataBinding

import com.github.mikephil.charting.charts.HorizontalBarChart
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

/**
 * Passes its arguments unchanged, in the same order, to the parent binding.
 */
class HorizontalBarstackBinding(barchart: HorizontalBarChart, yValues: ArrayList<IBarDataSet>, xValues: ArrayList<String>, context: Context) :
    HorizontalBarChartDataBinding(barchart, yValues, xValues, context)
