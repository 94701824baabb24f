/*
 * Checks whether notifications are allowed and posts the app's ongoing notification. On Android 8
 * and up, showNotification creates the "Notifa" channel at low importance before posting. A tap
 * opens the launch activity when there is one.
 */
package com.common.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.rh.clear.dusting.R

/** The app's notifications: whether they are allowed, and its resident notification on channel "Notifa". */
object NotificationHelper {
    private const val CHANNEL = "Notifa"
    private const val RESIDENT_ID = 1

    fun areNotificationsEnabled(context: Context) = NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun checkNotificationsChannelEnabled(context: Context, channelId: String): Boolean {
        // Channels do not exist before Android 8, so they count as enabled there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return true
        val channel = context.getSystemService(NotificationManager::class.java).getNotificationChannel(channelId)
        // An unknown channel counts as off.
        return channel != null && channel.importance != NotificationManager.IMPORTANCE_NONE
    }

    fun showNotification(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not change its importance.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.notify_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val builder = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.notify_resident))
            .setOngoing(true)
        // Without a launch intent, the notification has no tap action.
        if (launch != null) {
            // FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and up.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE))
        }
        // The fixed id makes repeated calls replace the notification rather than stack copies.
        manager.notify(RESIDENT_ID, builder.build())
    }
}
