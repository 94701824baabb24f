/*
 * Reads the icon of an APK file that is not installed.
 */
package com.app.util

import android.content.Context
import android.graphics.drawable.Drawable

object ApkUtil {
    /** The icon of the APK file at apkPath, or null when it is no readable package. */
    fun getApkIcon(context: Context, apkPath: String): Drawable? {
        val pm = context.packageManager
        // getPackageArchiveInfo gives null for a file that is not a package.
        val appInfo = pm.getPackageArchiveInfo(apkPath, 0)?.applicationInfo ?: return null
        // With both source paths pointing at the archive, loadIcon reads the icon from the file
        // rather than giving a default.
        appInfo.sourceDir = apkPath
        appInfo.publicSourceDir = apkPath
        return try {
            appInfo.loadIcon(pm)
        } catch (e: Exception) {
            null
        }
    }
}
