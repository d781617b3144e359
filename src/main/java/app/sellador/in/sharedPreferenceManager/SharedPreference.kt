/*
 * Stores and reads typed values in one SharedPreferences file opened once in the initializer, so
 * every setter, getter and the clear method share it. Each setter opens an editor, puts one value
 * and calls apply, which updates memory at once and writes to disk in the background. Each getter
 * returns the caller's default when the key is absent.
 */
package app.sellador.`in`.sharedPreferenceManager

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

/**
 * Wraps one private preferences file named "Sellador", shared by all its getters and setters.
 */
class SharedPreference  @Inject constructor(
    context: Context
) {

    var mContext: Context? = null

    internal fun setString(keyName: String, value: String) {
        val editor = sharedPref!!.edit()
        editor.putString(keyName, value)
        editor.apply()
    }

    internal fun setLong(keyName: String, value: Long) {
        val editor = sharedPref!!.edit()
        editor.putLong(keyName, value)
        editor.apply()
    }

    internal fun setInt(keyName: String, value: Int) {
        val editor = sharedPref!!.edit()
        editor.putInt(keyName, value)
        editor.apply()
    }

    internal fun setFloat(keyName: String, value: Float) {
        val editor = sharedPref!!.edit()
        editor.putFloat(keyName, value)
        editor.apply()
    }

    /**
     * Reading a key that was stored with a different type throws ClassCastException.
     */
    internal fun getString(keyName: String, defalutvalue: String): String? {
        return sharedPref!!.getString(keyName, defalutvalue)
    }


    /**
     * This value is never null: the platform returns a primitive long, and the nullable type only
     * boxes it.
     */
    internal fun getLong(keyName: String, defalutvalue: Long): Long? {
        return sharedPref!!.getLong(keyName, defalutvalue)
    }

    internal fun getInt(keyName: String, defalutvalue: Int): Int? {
        return sharedPref!!.getInt(keyName, defalutvalue)
    }

    internal fun getFloat(keyName: String, defalutvalue: Float): Float? {
        return sharedPref!!.getFloat(keyName, defalutvalue)
    }

    internal fun getBoolean(keyName: String, defalutvalue: Boolean): Boolean? {
        return sharedPref!!.getBoolean(keyName, defalutvalue)
    }

    internal fun setBoolean(keyName: String, value: Boolean) {
        val editor = sharedPref!!.edit()
        editor.putBoolean(keyName, value)
        editor.apply()
    }

    /**
     * Every method dereferences this with !!, so setting it to null makes each later call throw
     * NullPointerException.
     */
    var sharedPref: SharedPreferences? = null

    init {
        mContext = context
        sharedPref = context.getSharedPreferences("Sellador", Context.MODE_PRIVATE)
    }

    /**
     * Removes every key in the file, whatever its type.
     */
    fun clearPrefernce() {
        val editor = sharedPref!!.edit()
        editor.clear() // clear all stored data
        editor.apply()
    }
}
