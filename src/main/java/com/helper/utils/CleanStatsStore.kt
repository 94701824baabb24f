package com.helper.utils

import com.common.utils.PrefsHelper

/** Running totals of what the cleaning screens removed, by kind (junk, installer packages, memory). */
object CleanStatsStore {
    @JvmStatic
    fun saveLocalInfo(junk: Double, apk: Long, memory: Double) {
        PrefsHelper.set("clean_junk_total", PrefsHelper.getString("clean_junk_total", "0").toDouble() + junk)
        PrefsHelper.set("clean_apk_total", PrefsHelper.getLong("clean_apk_total") + apk)
        PrefsHelper.set("clean_memory_total", PrefsHelper.getString("clean_memory_total", "0").toDouble() + memory)
    }
}
