/*
 * Forwards the plate code's reads and writes to PrefsHelper, the app's key-value store.
 */
package com.androidx.utils

import com.common.utils.PrefsHelper

/** The plate code's name for the app's one key-value store. */
object PlateMmkvUtils {
    @JvmStatic
    fun set(key: String, value: Any?) = PrefsHelper.set(key, value)

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String = ""): String = PrefsHelper.getString(key, def)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean): Boolean = PrefsHelper.getBoolean(key, def)
}
