/*
 * Binds click listeners that drop repeated taps. Each bound view keeps its own time of its last
 * accepted tap.
 */
package com.common.utils

import android.os.SystemClock
import android.view.View

/** Click listeners that ignore a second tap within a short interval. */
object ClickHelper {
    interface OnEvent {
        fun onEventClick()
    }

    /**
     * Minimum times between accepted taps, in milliseconds.
     */
    private const val INTERVAL = 800L
    private const val INTERVAL2 = 2000L

    @JvmStatic
    fun doubleClick(view: View, event: OnEvent) = bind(view, event, INTERVAL)

    /** Like doubleClick, with a longer interval for actions that start long work. */
    @JvmStatic
    fun doubleClick2(view: View, event: OnEvent) = bind(view, event, INTERVAL2)

    private fun bind(view: View, event: OnEvent, interval: Long) {
        // Starting at -interval means the first tap always passes, since elapsedRealtime is never
        // negative.
        var lastClick = -interval
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Taps at 1000, 1500 and 1900 ms: the first runs, the second is dropped after 500 ms,
            // and the third runs after 900. Dropped taps do not move the window.
            if (now - lastClick >= interval) {
                lastClick = now
                event.onEventClick()
            }
        }
    }
}
