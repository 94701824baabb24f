package com.tools.dialog.countdown.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.rh.clear.dusting.R

/** Shows the time left as days and hh:mm:ss, ticking down each second until zero. */
class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var endTime = 0L
    private val tick = object : Runnable {
        override fun run() {
            val left = maxOf(0L, endTime - SystemClock.elapsedRealtime()) / 1000
            text = context.getString(R.string.countdown_time, left / 86400, left / 3600 % 24, left / 60 % 60, left % 60)
            if (left > 0) postDelayed(this, 1000)
        }
    }

    fun setCDownDuration(millis: Long) {
        removeCallbacks(tick)
        endTime = SystemClock.elapsedRealtime() + millis
        tick.run()
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(tick)
        super.onDetachedFromWindow()
    }
}
