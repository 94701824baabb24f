/*
 * Wraps one private SharedPreferences file, fetched again through the app context on every access,
 * with a typed writer and typed readers. Writes go through set, which picks the editor call by the
 * value's runtime type and saves asynchronously with apply.
 */
package com.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.androidx.utils.PlateContextUtils

/** The app's one key-value store; every other store name in the code points here. */
object PrefsHelper {
    private val prefs: SharedPreferences
        get() = PlateContextUtils.getContext().getSharedPreferences("app_store", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInstance(): PrefsHelper = this

    @JvmStatic
    operator fun set(key: String, value: Any?) {
        val editor = prefs.edit()
        // Types without their own editor call, such as Double, are stored as their toString and
        // must be read back with getString; a null value removes the key.
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun put(key: String, value: Any?) = set(key, value)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = prefs.getString(key, def) ?: def

    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs.getBoolean(key, def)

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, def: Long = 0L): Long = prefs.getLong(key, def)

    @JvmStatic
    @JvmOverloads
    fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)
}
