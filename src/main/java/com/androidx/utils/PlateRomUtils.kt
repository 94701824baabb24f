/*
 * Tells whether the device maker is vivo, ignoring case.
 */
package com.androidx.utils

import android.os.Build

object PlateRomUtils {
    @JvmStatic
    fun isVivo() = Build.MANUFACTURER.equals("vivo", true)
}
