/*
 * Answers both questions through the package manager and the app-ops service, without asking the
 * user.
 */
package com.common.utils

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Process
import android.provider.Settings

/** Usage access: whether the phone has its settings screen, and whether this app holds it. */
object UsageAccessHelper {
    /**
     * True when at least one activity handles the usage-access settings intent, false when the
     * phone offers no such screen.
     */
    fun isNoOption(context: Context): Boolean = context.packageManager
        .queryIntentActivities(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()

    /**
     * Only MODE_ALLOWED counts; MODE_DEFAULT and every other mode give false.
     */
    fun isStatAccessPermissionSet(context: Context): Boolean =
        (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) == AppOpsManager.MODE_ALLOWED
}
