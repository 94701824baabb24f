package com.tools.dialog.countdown.data

import com.common.utils.PrefsHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tools.dialog.countdown.bean.CountdownBean

/** The countdown list, kept in order as JSON in the app's key-value store. */
object CountdownRepository {
    private const val KEY = "countdown_list"

    fun getCountdownList(): MutableList<CountdownBean> {
        val json = PrefsHelper.getString(KEY)
        if (json.isEmpty()) return arrayListOf()
        return Gson().fromJson(json, object : TypeToken<ArrayList<CountdownBean>>() {}.type)
    }

    /** Replaces the item with the same id in place, or adds a new one at the end with a new id. */
    fun saveCountdown(bean: CountdownBean) {
        val list = getCountdownList()
        val index = list.indexOfFirst { it.id != null && it.id == bean.id }
        if (index >= 0) {
            list[index] = bean
        } else {
            bean.id = (list.mapNotNull { it.id }.maxOrNull() ?: 0) + 1
            list.add(bean)
        }
        save(list)
    }

    fun deleteCountdownList(bean: CountdownBean) {
        save(getCountdownList().filter { it.id != bean.id })
    }

    fun setTopCountdown(bean: CountdownBean) {
        val list = getCountdownList()
        val item = list.firstOrNull { it.id == bean.id } ?: return
        list.remove(item)
        list.add(0, item)
        save(list)
    }

    private fun save(list: List<CountdownBean>) = PrefsHelper.set(KEY, Gson().toJson(list))
}
