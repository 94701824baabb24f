/*
 * Reads the device model and manufacturer.
 */
package com.common.utils

import android.os.Build

object DeviceInfo {
    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
