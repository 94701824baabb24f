package com.umeng.analytics

import android.content.Context

/** Stand-in for Umeng analytics (not served here): events are only logged. */
object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        android.util.Log.d("MobclickAgent", eventId)
    }
}
