/*
 * Formats chart values into short strings with a unit suffix. The magnitude is scaled by the first
 * threshold it reaches, printed with two decimals, stripped of a trailing .00 and then given back
 * its sign. The thresholds depend on Constants.currencyValue: the rupee sign uses K, L (100000)
 * and Cr (10000000), and any other value uses K, M and B.
 */
package app.sellador.`in`.charts.chartbinding

import app.sellador.`in`.utils.Constants

import com.github.mikephil.charting.formatter.ValueFormatter

class ChartLargeValueFormatter(
    prefix:String
):ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        var orginalData = value
        var mFormattedOriginalData = ""

        var suffix: String
        var fValue = orginalData

        // Thresholds are compared against the magnitude; the sign is restored when the string is
        // built.
        if(orginalData< 0)  fValue *=-1

        if (Constants.currencyValue == "\u20b9") {
            // For example, 25000000 becomes 2.5 and prints as 2.50 Cr, while 5000 prints as 5 K
            // because the .00 is dropped.
            if (fValue >= 10000000) {
                fValue = (fValue / 10000000)
                suffix = " Cr"
            } else if (fValue >= 100000) {
                fValue = (fValue / 100000)
                suffix = " L"
            } else if (fValue >= 1000) {
                fValue = (fValue / 1000)
                suffix = " K"
            } else {
                suffix = ""
            }

        } else {
            if (fValue >= 1000000000)  {
                fValue = (fValue / 1000000000)
                suffix = " B"
            } else if (fValue >= 1000000) {
                fValue = (fValue / 1000000)
                suffix = " M"
            } else if (fValue >= 1000) {
                fValue = (fValue / 1000)
                suffix = " K"
            } else{
                suffix = ""
            }

        }
        if (orginalData< 0 ){

            // Negative values print the scaled magnitude with a minus sign, e.g. -1200000 in the
            // non-rupee branch gives -1.20 M.
            mFormattedOriginalData = String.format("%.2f", fValue*-1)
            if(mFormattedOriginalData.contains(".00")) mFormattedOriginalData =
                mFormattedOriginalData.substring(0, mFormattedOriginalData.indexOf(".")) + (suffix)
            else mFormattedOriginalData += suffix
        }else{
            mFormattedOriginalData = String.format("%.2f", fValue)
            if(mFormattedOriginalData.contains(".00")) mFormattedOriginalData =
                mFormattedOriginalData.substring(0, mFormattedOriginalData.indexOf(".")) + (suffix)
            else  mFormattedOriginalData += suffix
        }
        // Only whether mPrefix is empty matters here; a non-empty prefix prepends
        // Constants.currencyValue and a space.
        if (mPrefix != "" && mPrefix != null) mFormattedOriginalData =
            Constants.currencyValue + " " + mFormattedOriginalData

        return  mFormattedOriginalData
    }

    /**
     * Set from the constructor argument and read on every format call.
     */
    var mPrefix: String? = prefix
}
