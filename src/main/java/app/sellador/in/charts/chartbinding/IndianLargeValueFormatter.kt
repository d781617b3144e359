/*
 * Turns a chart value into a short magnitude string. The unit set depends on
 * Constants.currencyValue: when it matches the compared symbol, thresholds of 10,000,000, 100,000
 * and 1,000 give Cr, L and K. Otherwise 1,000,000,000, 1,000,000 and 1,000 give B, M and K. The
 * scaled number is formatted to two decimals, and a trailing .00 is dropped.
 */
package app.sellador.`in`.charts.chartbinding

import app.sellador.`in`.utils.Constants

import com.github.mikephil.charting.formatter.ValueFormatter

class IndianLargeValueFormatter(prefix: String) :
    ValueFormatter() {

    var mPrefix: String? = prefix

    override fun getFormattedValue(
        value: Float
    ): String {
        var newAmount = value
        // Scaling works on the magnitude so that negative values meet the same thresholds; the
        // sign is restored when formatting.
        if (value < 0) newAmount = newAmount * -1
        val newAmount_1 =
            if (Constants.currencyValue == "\u20B9") {
                // For example, 2,500,000 is at least 100,000, so it becomes 25 with " L" and is
                // shown as "25 L".
                when {
                    newAmount >= 10000000 -> {
                        newAmount = newAmount / 10000000
                        " Cr"
                    }
                    newAmount >= 100000 -> {
                        newAmount = newAmount / 100000
                        " L"
                    }
                    newAmount >= 1000 -> {
                        newAmount = newAmount / 1000
                        " K"
                    }
                    else -> {
                        ""
                    }
                }
            } else {
                // For example, 2,500,000 is at least 1,000,000, so it becomes 2.5 with " M" and is
                // shown as "2.50 M".
                when {
                    newAmount >= 1000000000 -> {
                        newAmount = newAmount / 1000000000
                        " B"
                    }
                    newAmount >= 1000000 -> {
                        newAmount = newAmount / 1000000
                        " M"
                    }
                    newAmount >= 1000 -> {
                        newAmount = newAmount / 1000
                        " K"
                    }
                    else -> {
                        ""
                    }
                }
            }
        val newAmt = if (value < 0) {
            String.format("%.2f", newAmount * -1)
        } else {
            String.format("%.2f", newAmount)
        }
        // Only an exact .00 is cut, so "2.50" keeps both decimals.
        val finalAmount = if (newAmt.contains(".00"))
            newAmt.substring(0, newAmt.indexOf("."))
        else
            newAmt

        // The prefix only decides whether Constants.currencyValue is prepended; its own text never
        // appears in the result.
        return if (mPrefix != "" && mPrefix != null)
            Constants.currencyValue + " " + finalAmount + newAmount_1
        else
            finalAmount + newAmount_1
    }

}
