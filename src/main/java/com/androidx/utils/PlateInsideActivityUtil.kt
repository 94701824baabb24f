/*
 * Tracks open activities in one shared list so that popAllActivity can finish them together.
 */
package com.androidx.utils

import android.app.Activity

/** The screens that are open, so that they can all be closed at once. */
class PlateInsideActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun addActivity(activity: Activity) {
        // Closed screens are dropped on every add, so the list does not keep them.
        activities.removeAll { it.isFinishing || it.isDestroyed }
        if (activity !in activities) activities.add(activity)
    }

    fun popAllActivity() {
        // Screens already finishing are skipped, and the list is cleared afterwards.
        activities.forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    companion object {
        private val INSTANCE = PlateInsideActivityUtil()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
