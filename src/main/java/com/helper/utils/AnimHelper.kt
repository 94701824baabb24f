/*
 * Starts an endless scale pulse on a view.
 */
package com.helper.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

object AnimHelper {
    /** Lets the view pulse (grow a little and back) without end, to draw the eye to it. */
    @JvmStatic
    fun animate(view: View) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.06f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.06f)
        ).apply {
            // Each half takes 800 ms and REVERSE plays it backwards, so one grow-and-shrink cycle
            // lasts 1.6 s. The animator is not kept anywhere, so this helper cannot stop it.
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }
}
