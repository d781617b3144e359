/*
 * Places a pie chart's legend according to screen orientation, first from the current
 * configuration and then from orientation events on RxBus for as long as the chart is attached to
 * a window. The subscription field is shared by setLegends and the attach listener. Detaching
 * disposes and clears it, and attaching again while it is null reruns setLegends, which reapplies
 * the current orientation and subscribes anew.
 */
package app.sellador.`in`.reports.sales.salesByProduct.chartbinding

import android.content.Context
import android.content.res.Configuration
import android.view.View
import app.sellador.`in`.charts.chartbinding.PieChartBinding
import app.sellador.`in`.models.RxEvent
import app.sellador.`in`.utils.RxBus
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieEntry
import io.reactivex.disposables.Disposable

class LargePieChartBinding(chartview: PieChart, yValue: ArrayList<PieEntry>, colorslist: ArrayList<Int>, context: Context) : PieChartBinding(chartview, yValue, colorslist,context) {
    // The current orientation subscription, if any.
    private var orientationUpdates: Disposable? = null
    /**
     * Keeps the attach listener to a single registration, since setLegends runs again on every
     * re-attach.
     */
    private var attachListenerAdded = false

    private fun listenForOrientation() {
        // Disposing first means repeated setLegends calls leave only one live subscription.
        orientationUpdates?.dispose()
        orientationUpdates = RxBus.listen(RxEvent.Orientation::class.java)
            .subscribe { type ->
                setLegendsByOrientation(type.isPortrait)
            }
    }

    override fun setLegends() {
        super.setLegends()

        val orientation = mContext!!.resources.configuration.orientation

        // Orientations other than landscape or portrait match neither branch and leave the legend
        // as super.setLegends set it.
        when(orientation)
        {
            Configuration.ORIENTATION_LANDSCAPE ->{

                setLegendsByOrientation(false)
            }
            Configuration.ORIENTATION_PORTRAIT ->{
               setLegendsByOrientation(true)
            }
        }

        // While the chart is attached, orientation events re-apply the legend layout. A detached
        // chart stops listening, and on re-attach setLegends runs again for the events it missed.
        listenForOrientation()
        if (!attachListenerAdded) {
            attachListenerAdded = true
            mChartView!!.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    // The field is null only after a detach, so this reruns setup only on a
                    // re-attach.
                    if (orientationUpdates == null) setLegends()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    orientationUpdates?.dispose()
                    orientationUpdates = null
                }
            })
        }
    }

    private fun setLegendsByOrientation(isPortrait: Boolean) {
        if (isPortrait) {

            mChartView!!.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
            mChartView!!.legend.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            mChartView!!.legend.orientation = Legend.LegendOrientation.VERTICAL
            // Offsets are cleared only in portrait; the landscape branch leaves whatever offsets
            // were set before.
            mChartView!!.setExtraOffsets(0F, 0F, 0F, 0F)

        } else {

            mChartView!!.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
            mChartView!!.legend.verticalAlignment = Legend.LegendVerticalAlignment.CENTER
            mChartView!!.legend.orientation = Legend.LegendOrientation.VERTICAL
        }
    }
}
