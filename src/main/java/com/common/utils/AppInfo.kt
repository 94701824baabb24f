/*
 * Reads the app's version name.
 */
package com.common.utils

import com.androidx.utils.PlateContextUtils

object AppInfo {
    fun getAppVersionName(): String = PlateContextUtils.getContext().let {
        // A null version name becomes "".
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }
}
