/*
 * Collects helpers for the app's screens: click binding, the ad hooks, the installed-app list,
 * network state, the delete confirmation, storage permission and the resident notification. The
 * network helpers use PlateContextUtils' context, so PlateTools.initPlate must run before them.
 * Storage access follows two paths: all-files access on Android 11 and up, and runtime permissions
 * below that.
 */
package com.ads.loader

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.View
import android.widget.FrameLayout
import com.common.utils.PrefsHelper
import com.widget.dialog.MessageDialog
import com.app.bean.SpeedItem

// The app's own extension functions. No ad network is here: the native slot stays empty and the
// full-screen and interstitial calls run their callback at once.

fun View.click(action: (View) -> Unit) = setOnClickListener { action(it) }

/**
 * Both forms would compile to the same static loadGGNative(Activity, FrameLayout, int), so the
 * extension gets its own JVM name. The same applies to loadInterOn and loadFullOn.
 */
@JvmName("loadGGNativeOn")
fun Activity.loadGGNative(container: FrameLayout, type: Int = 0) = loadGGNative(this, container, type)

fun loadGGNative(activity: Activity, container: FrameLayout, type: Int = 0) {
    // The slot is emptied, so views from an earlier load do not stay visible.
    container.removeAllViews()
}

/**
 * The callback runs synchronously, before loadFull returns.
 */
fun loadFull(activity: Activity, callback: () -> Unit) = callback()

@JvmName("loadInterOn")
fun Activity.loadInter(callback: () -> Unit) = loadInter(this, callback)

fun loadInter(activity: Activity, callback: () -> Unit) = callback()

/** The last notebook id used, so the next new note takes the one after it. */
fun getNotebookId(): Int = PrefsHelper.getInt("notebook_id")

/** Keeps the larger of the stored id and [id], so saving an edit never winds the last id back. */
fun setNotebookId(id: Int) = PrefsHelper.set("notebook_id", maxOf(getNotebookId(), id))
@JvmName("loadFullOn")
fun Activity.loadFull(callback: () -> Unit) = loadFull(this, callback)

/** The installed user apps (not system ones, not this app) as speed-up rows. */
fun getPhoneSpeedList(context: Context): MutableList<SpeedItem> {
    val pm = context.packageManager
    // On Android 11 and up, the result holds only the packages this app is allowed to see.
    return pm.getInstalledApplications(0)
        .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 && it.packageName != context.packageName }
        .map { SpeedItem(it.loadLabel(pm).toString(), it.packageName) }
        .toMutableList()
}

/**
 * Gives null when there is no active network.
 */
private fun activeNetwork() = (com.androidx.utils.PlateContextUtils.getContext()
    .getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager).activeNetworkInfo

/**
 * `== true` turns a missing network into false.
 */
fun isInternetAvailable(): Boolean = activeNetwork()?.isConnected == true

/** The kind of the connected network, as shown to the user. */
fun getNetType(): String {
    val info = activeNetwork()
    return when {
        // The no-network check comes first, so a network that is still connecting reports no type.
        info == null || !info.isConnected -> "无网络"
        info.type == android.net.ConnectivityManager.TYPE_WIFI -> "WiFi"
        info.type == android.net.ConnectivityManager.TYPE_MOBILE -> "移动网络"
        else -> info.typeName
    }
}

/** Asks before deleting count files; action runs only when the user confirms. */
fun deleteFileDialog(activity: Activity, count: Int, action: () -> Unit) {
    val dialog = MessageDialog(activity, "删除文件", "确定要删除选中的${count}个文件吗？删除后无法恢复", "确定删除", "取消")
    dialog.setOnClickAgree(object : MessageDialog.OnClickListen {
        override fun onClickAgree() {
            // The dialog is dismissed before the action runs, so it is already closed whatever the
            // action opens.
            dialog.dismiss()
            action()
        }

        override fun onClickCancel() = dialog.dismiss()
    })
    dialog.show()
}

/** The storage permissions that the cleaning screens need. */
fun getPermissionExternal(): Array<String> =
    arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

private fun hasStorage(context: Context, permissions: Array<String>): Boolean =
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) android.os.Environment.isExternalStorageManager()
    else permissions.all { androidx.core.content.ContextCompat.checkSelfPermission(context, it) == android.content.pm.PackageManager.PERMISSION_GRANTED }

/**
 * Runs action when the storage is granted; else asks for it with requestCode (all-files access on
 * Android 11+, whose answer comes back through onActivityResult). type names the kind of permission (1: storage).
 */
fun Activity.checkPermisssion(permissions: Array<String>, type: Int, requestCode: Int, action: () -> Unit) {
    // In both branches that ask for permission, the action is not run. The caller runs it again
    // from the result callback.
    if (hasStorage(this, permissions)) {
        action()
    } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
        // The answer returns through onActivityResult with requestCode. Below Android 11 it
        // returns through onRequestPermissionsResult.
        startActivityForResult(
            android.content.Intent(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                android.net.Uri.parse("package:$packageName")), requestCode)
    } else {
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, requestCode)
    }
}

/** After the permission screen returns: runs action only if the storage is now granted. */
fun androidx.fragment.app.Fragment.checkManagePermisssionOnActivitResult(action: () -> Unit) {
    // requireContext throws if the fragment is no longer attached.
    if (hasStorage(requireContext(), getPermissionExternal())) action()
}

/** Shows the app's resident notification while push is on. */
fun showNotify(context: Context) {
    if (com.junk.scanner.JunkScanner.getInstance().getPush()) com.common.utils.NotificationHelper.showNotification(context)
}

/** The day/night mode the app keeps in sync with the system's UiModeManager. */
fun getNightMode(): Int = PrefsHelper.getInt("night_mode", android.app.UiModeManager.MODE_NIGHT_NO)
