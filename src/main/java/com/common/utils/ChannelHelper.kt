/*
 * Reads the release channel from the manifest.
 */
package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

/** The release channel, from the manifest meta-data "CHANNEL". */
object ChannelHelper {
    @JvmStatic
    fun getChannel(context: Context): String {
        // Without GET_META_DATA, metaData would be null.
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // A value that is not a string, such as a number, also reads back as "".
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
