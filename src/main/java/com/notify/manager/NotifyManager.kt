/*
 * Holds one receiver for the unlock broadcast and a flag recording whether it is registered, so
 * unregister touches only a receiver that register added.
 */
package com.notify.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.ads.loader.showNotify

/** Shows the app's notification again each time the user unlocks the phone. */
object NotifyManager {
    private val receiver = object : BroadcastReceiver() {
        // Calls showNotify on every unlock while the receiver is registered.
        override fun onReceive(context: Context, intent: Intent) = showNotify(context)
    }

    private var registered = false

    @JvmStatic
    fun register(context: Context) {
        // Pass the same context to unregister, because the registration is tied to it.
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_USER_PRESENT))
        registered = true
    }

    /** Unregisters what register registered; the app may end without having registered. */
    @JvmStatic
    fun unregister(context: Context) {
        if (registered) context.unregisterReceiver(receiver)
        registered = false
    }
}
