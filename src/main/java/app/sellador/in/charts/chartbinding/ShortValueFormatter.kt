/*
 * Maps an axis value to a label by using it as an index into a string array, cutting labels longer
 * than maxLength. The values setter keeps mValueCount in step with the array for the bounds checks
 * in both lookup methods.
 */
package app.sellador.`in`.charts.chartbinding

import com.github.mikephil.charting.formatter.ValueFormatter

class ShortValueFormatter : ValueFormatter {

    var values:Array<String>?= arrayOf()
        set(values) {
            field = values ?: arrayOf()
            mValueCount = field!!.size
        }

    var maxLength:Int? = null

    var tailingDotsEnabled:Boolean = false

    var formattedoutput:String = ""

    var origionalInput:String = ""

    var isUpperCaseEnable = false


    private var mValueCount:Int = 0

    constructor(){
        maxLength = SHORTER_MAX_LENGTH
    }

    constructor(values:Collection<String>?){
        maxLength = SHORTER_MAX_LENGTH
        if (values != null){
            this.values = values.toTypedArray()
        }
    }

    constructor(values:Array<String>?, maxLength:Int = SHORTER_MAX_LENGTH, tailingDotsEnabled:Boolean = false, isUpperCaseEnable:Boolean = false){
        if (values != null){
            this.values = values
        }
        this.maxLength = maxLength
        this.tailingDotsEnabled = tailingDotsEnabled
        this.isUpperCaseEnable = isUpperCaseEnable
    }

    override fun getFormattedValue(value: Float): String? {
        val position = Math.round(value);
        // Non-whole values are rejected. For example, 2.6 rounds to 3 but truncates to 2, so it
        // yields an empty string, while 2.0 maps to index 2.
        if ((position < 0) || (position >= mValueCount) || (position != value.toInt()))
            return "";
        var output = values!![position]
        // With maxLength 12, a 17-character label becomes its first 12 characters followed by two
        // dots, uppercased if isUpperCaseEnable is set. Labels within the limit are returned as
        // they are.
        if (output.length > maxLength!!){
            tailingDotsEnabled = true;
            output = output.substring(0, maxLength!!)
            if (isUpperCaseEnable){
                output = output.toUpperCase()
            }
            return if (tailingDotsEnabled) "${output}.." else output;
        }
        return output
    }

    fun getOriginalValue(value: Float): String? {
        val position = Math.round(value);
        val original = if ((position < 0)
            || (position >= mValueCount) || (position != value.toInt()))
            "";
        else
            values!![position];
        return original
    }

    companion object{
        /**
         * Read at construction, so changing it affects only formatters built afterwards.
         */
        var SHORTER_MAX_LENGTH = 12
    }

}
