/*
 * Makes the status bar transparent for an activity and moves chosen views down by the bar's
 * height, so their content is not drawn under the bar.
 */
package com.common.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.gyf.immersionbar.ImmersionBar

/**
 * Transparent status bar with dark or light icons; views under it get its height as top padding.
 * Their content is not cut off: a view of fixed height grows by as much, and a layout's children are
 * not clipped at the padding (a RelativeLayout centres a title over its whole height, padding included).
 */
object StatusBarHelper {
    @JvmStatic
    fun darkMode(activity: Activity, dark: Boolean) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }

    @JvmStatic
    fun setPaddingSmart(context: Context, view: View) {
        val height = ImmersionBar.getStatusBarHeight(context)
        // Only a positive height grows; wrap_content and match_parent are negative constants and
        // stay as they are. For example, 144 px with a 72 px bar becomes 216 px. A second call on
        // the same view adds the height again.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        (view as? ViewGroup)?.clipToPadding = false
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }
}
