package com.helper.utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View

/** Draws the eye to a button: it keeps swelling and shrinking a little. */
object AnimHelper {
    @JvmStatic
    fun animate(view: View) {
        ObjectAnimator.ofPropertyValuesHolder(
            view,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f)
        ).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            start()
        }
    }
}
