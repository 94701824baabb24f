/*
 * Shows short or long toasts through the app-wide context, so callers need no Activity or Context
 * of their own.
 */
package com.common.utils

import android.widget.Toast
import com.androidx.utils.PlateContextUtils

object ToastUtils {
    @JvmStatic
    fun showShort(text: CharSequence) = Toast.makeText(PlateContextUtils.getContext(), text, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showLong(text: CharSequence) = Toast.makeText(PlateContextUtils.getContext(), text, Toast.LENGTH_LONG).show()
}
