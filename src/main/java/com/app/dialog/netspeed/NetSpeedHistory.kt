/*
 * Keeps a newest-first history of NetSpeedRecord entries as one Gson JSON string under the
 * "net_speed_history_list" preference; every add reads the whole list, changes it and writes it
 * all back.
 */
package com.app.dialog.netspeed

import com.common.utils.PrefsHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object NetSpeedHistory {
    fun addNetSpeed(bean: NetSpeedRecord) {
        val list = getHistoryList()
        // At 20 or more entries the last (oldest) record is dropped before the new one goes in
        // front.
        if (list.size >= 20) {
            list.removeAt(list.size - 1)
            list.add(0, bean)
        } else {
            list.add(0, bean)
        }
        val json = Gson().toJson(list)
        PrefsHelper.set("net_speed_history_list", json)
    }

    fun getHistoryList(): MutableList<NetSpeedRecord> {
        val json = PrefsHelper.getString("net_speed_history_list")
        if (json.isNullOrEmpty()) {
            return mutableListOf()
        }
        val gson = Gson()
        val result: MutableList<NetSpeedRecord>? =
            gson.fromJson(json, object : TypeToken<List<NetSpeedRecord>>() {}.type)
        return if (result.isNullOrEmpty()) {
            mutableListOf()
        } else {
            result
        }
    }

    fun removeAll() {
        PrefsHelper.set("net_speed_history_list", "")
    }
}
