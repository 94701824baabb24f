/*
 * Reads the manufacturer and the Android id as strings.
 */
package com.androidx.utils

import android.os.Build
import android.provider.Settings

object PlateDeviceUtils {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER

    @JvmStatic
    fun getAndroidId(): String =
        Settings.Secure.getString(PlateContextUtils.getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
