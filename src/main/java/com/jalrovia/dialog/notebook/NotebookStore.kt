/*
 * Keeps all notes as one JSON array under a single key. Every insert reads the whole list, changes
 * it and writes all of it back.
 */
package com.jalrovia.dialog.notebook

import com.common.utils.PrefsHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The saved notes, kept as JSON in the key-value store. */
object NotebookStore {
    private const val KEY = "notebook_list"

    fun getNotebookList(): MutableList<NotebookBean> {
        val json = PrefsHelper.getString(KEY)
        // No stored value gives a fresh empty list.
        if (json.isEmpty()) return mutableListOf()
        return Gson().fromJson(json, object : TypeToken<MutableList<NotebookBean>>() {}.type)
    }

    /** Replaces the note with the same id, or adds it as a new one. */
    fun insertNotebook(bean: NotebookBean) {
        val list = getNotebookList()
        // Notes are matched by id alone, so a note with id 0 replaces the first id-0 note already
        // stored.
        val index = list.indexOfFirst { it.id == bean.id }
        if (index >= 0) list[index] = bean else list.add(bean)
        PrefsHelper.set(KEY, Gson().toJson(list))
    }
}
