/*
 * Keeps running totals, in the key-value store, of what cleaning has freed.
 */
package com.helper.utils

import com.common.utils.PrefsHelper

object CleanStatsStore {
    /** Adds one clean run's freed junk, installer-package and memory sizes to the stored totals. */
    @JvmStatic
    fun saveLocalInfo(junkSize: Double, apkSize: Long, memorySize: Double) {
        // PrefsHelper.set writes Doubles as strings, so they are read with getString and parsed.
        // For example, a stored "12.5" plus 3.0 saves "15.5".
        PrefsHelper.set("clean_junk_total", PrefsHelper.getString("clean_junk_total", "0").toDouble() + junkSize)
        PrefsHelper.set("clean_apk_total", PrefsHelper.getLong("clean_apk_total") + apkSize)
        PrefsHelper.set("clean_memory_total", PrefsHelper.getString("clean_memory_total", "0").toDouble() + memorySize)
    }
}
