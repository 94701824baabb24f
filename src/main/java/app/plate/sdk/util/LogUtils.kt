/*
 * Routes debug logging through the plate builder's debug flag.
 */
package app.plate.sdk.util

import android.util.Log
import com.androidx.plate.PlateTools

/** Logs only when the plate builder is set to debug. */
object LogUtils {
    @JvmStatic
    fun log(tag: String, msg: String) {
        // The flag is read on every call, so changing it takes effect at once. Before initPlate,
        // the default builder keeps logging off.
        if (PlateTools.obtainBuilder().isDebug()) Log.d(tag, msg)
    }
}
