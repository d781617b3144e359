/*
 * Builds a stacked bar chart with one bar for the previous year at X 0 and one for the current
 * year at X 1. Each stack segment is one quarter's sales, taken in the order of the input rows.
 * The X labels are the two year strings. Stack labels come from the previous year's quarter names,
 * and four colours are applied to the segments by position.
 */
package app.sellador.`in`.reports.sales.salesByPeriod.parsing

import android.graphics.Color

import app.sellador.`in`.charts.chart_view_model.BarChartValuesModel
import app.sellador.`in`.reports.sales.salesByPeriod.models.QuarterWise
import app.sellador.`in`.reports.sales.salesByPeriod.models.Year

import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet

class QuarterlySalesParsing(list: ArrayList<QuarterWise>) {

        var mObject: ArrayList<QuarterWise>? = list

        fun parseData(mYear: ArrayList<Year>): BarChartValuesModel
        {
              val barValues = ArrayList<BarEntry>()
              val quartersIndex = ArrayList<String>()
              val yearsIndex = ArrayList<String>()
              val barSet = ArrayList<IBarDataSet>()
              var previousQuartersObjects = mObject!!.filter {
                  it.year==mYear[0].previousYear
              }
              var currentQuartersObjects = mObject!!.filter {
                  it.year==mYear[0].currentYear
              }

            // one stacked bar per year, one stack segment per quarter
            val previousStackedData = FloatArray(previousQuartersObjects.size)
            val currentStackedData = FloatArray(currentQuartersObjects.size)

            yearsIndex.add(mYear[0].previousYear)
            yearsIndex.add(mYear[0].currentYear)

            // Data sets are built only when the previous year has rows. If only the current year
            // has rows, barSet stays empty, but both year labels are still returned.
            if(previousQuartersObjects.size>0)
            {
                for(prev in 0 until previousQuartersObjects.size)
                {
                    // The array starts at zero, so this stores the quarter's sale as one stack
                    // segment.
                    previousStackedData[prev] = previousStackedData[prev] + previousQuartersObjects[prev].sales.toFloat()
                    // Only previous-year quarters name the stack segments, so current-year
                    // segments are labelled by position.
                    quartersIndex.add(previousQuartersObjects[prev].quarter)
                }

                for(curr in 0 until currentQuartersObjects.size)
                {
                    currentStackedData[curr] = currentStackedData[curr] + currentQuartersObjects[curr].sales.toFloat()
                }

              // The X positions 0 and 1 match the order in which the years were added to
              // yearsIndex.
              barValues.add(BarEntry(0f, previousStackedData))
              barValues.add(BarEntry(1f, currentStackedData))

            val colors = arrayListOf(Color.parseColor ("#51bffb"), Color.parseColor("#1fadf9"),
                Color.parseColor("#0693e0"), Color.parseColor("#0577b3"))

            var set1 = BarDataSet(barValues,"")
            // The chart library picks segment colours by index modulo the list size, so a fifth
            // quarter row would reuse the first colour.
            set1.setColors(colors)
            set1.stackLabels = quartersIndex.toTypedArray()
            barSet.add(set1)
        }
        return BarChartValuesModel(barSet,yearsIndex,14)
    }

}
