/*
 * Reads whether the app may draw over other apps, show on the lock screen, start from the
 * background and skip battery optimization, and opens the screens that grant these. Vendor checks
 * either query a vendor provider or call a hidden app-ops method by reflection. Any failure
 * becomes null, -1 or false instead of an exception.
 */
package com.common.utils

import android.app.Activity
import android.app.AppOpsManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings

/** The permission states the settings screen shows, and the screens that change them. */
object PermissionHelper {
    /**
     * Base of the vendor provider's URIs; vivoState appends a table name to it, e.g.
     * float_window_apps.
     */
    private const val VIVO = "content://com.vivo.permissionmanager.provider.permission/"

    /** The lock screen is on when the phone's live wallpaper is this app's. */
    fun isLockEnabled(context: Context): Boolean =
        WallpaperManager.getInstance(context).wallpaperInfo?.packageName == context.packageName

    /**
     * Settings.canDrawOverlays exists only from API 23, so older versions count as allowed without
     * asking it.
     */
    fun checkFloatPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** vivo's overlay state: 0 allowed, 1 not; without vivo's provider, the system's. */
    fun getFloatPermissionStatus(context: Context): Int =
        vivoState(context, "float_window_apps", "currentmode") ?: if (checkFloatPermission(context)) 0 else 1

    /** vivo's lock-screen display state: 0 allowed, 1 not, -1 unknown. */
    fun getVivoLockStatus(context: Context): Int = vivoState(context, "control_locked_screen_action", "currentstate") ?: -1

    /** vivo's background-start state: 0 allowed, 1 not, -1 unknown. */
    fun getvivoBgStartActivityPermissionStatus(context: Context): Int =
        vivoState(context, "start_bg_activity", "currentstate") ?: -1

    /** MIUI's "show on lock screen" operation. */
    fun canShowLockView(context: Context) = miuiOp(context, 10020)

    /** MIUI's "start in background" operation. */
    fun canBackgroundStart(context: Context) = miuiOp(context, 10021)

    fun isIgnoringBatteryOptimizations(context: Context): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(context.packageName)

    /**
     * The package: URI opens the overlay screen for this app instead of the list of all apps.
     */
    fun requestFloatPermission(activity: Activity) =
        open(activity, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)))

    fun goMiMainager(activity: Activity) = open(activity, Intent("miui.intent.action.APP_PERM_EDITOR")
        .setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
        .putExtra("extra_pkgname", activity.packageName))

    /**
     * Both vendor screens are named by package and class. On a phone without them, startActivity
     * throws and open shows the app's details screen instead.
     */
    fun goVivoMainager(activity: Activity) = open(activity, Intent("secure.intent.action.softPermissionDetail")
        .setComponent(ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.SoftPermissionDetailActivity"))
        .putExtra("packagename", activity.packageName))

    /** Opens the screen, or the app's details screen where the phone has none. */
    private fun open(activity: Activity, intent: Intent) {
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
        }
    }

    /**
     * Returns the named column of this package's row, or null when the provider is absent, the
     * query fails, no row matches or the column is missing; callers turn null into their own
     * fallback.
     */
    private fun vivoState(context: Context, table: String, column: String): Int? = try {
        context.contentResolver.query(Uri.parse(VIVO + table), null, "pkgname = ?", arrayOf(context.packageName), null)
            ?.use { if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(column)) else null }
    } catch (e: Exception) {
        null
    }

    private fun miuiOp(context: Context, op: Int): Boolean = try {
        val ops = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        // checkOpNoThrow with an int op is looked up by reflection, so a phone lacking it lands in
        // the catch and answers false.
        val check = AppOpsManager::class.java.getMethod("checkOpNoThrow", Int::class.java, Int::class.java, String::class.java)
        // Only MODE_ALLOWED counts; any other mode gives false.
        check.invoke(ops, op, context.applicationInfo.uid, context.packageName) == AppOpsManager.MODE_ALLOWED
    } catch (e: Exception) {
        false
    }
}
