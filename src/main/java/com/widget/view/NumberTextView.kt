package com.widget.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal
import java.math.RoundingMode

/** A text view that counts a number from one value to another over a duration. Setting text stops the count. */
class NumberTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var duration = 2000L
    private var postfix = ""
    private var onEnd: (() -> Unit)? = null
    private var animator: ValueAnimator? = null
    private var counting = false

    fun setDuration(duration: Long) {
        this.duration = duration
        animator?.duration = duration
    }

    fun setPostfixString(postfix: String) {
        this.postfix = postfix
    }

    fun setOnEndLisenter(onEnd: () -> Unit) {
        this.onEnd = onEnd
    }

    fun setNumberString(to: String) = setNumberString("0", to)

    /** Counts from [from] to [to], with as many decimals as the longer of the two; text that is no number is shown as is. */
    fun setNumberString(from: String, to: String) {
        val start = from.toBigDecimalOrNull()
        val end = to.toBigDecimalOrNull()
        val scale = maxOf(start?.scale() ?: 0, end?.scale() ?: 0, 0)
        fun at(fraction: Float) = if (start == null || end == null) to + postfix
        else (start + (end - start) * BigDecimal(fraction.toDouble())).setScale(scale, RoundingMode.HALF_UP).toPlainString() + postfix
        text = at(0f)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = this@NumberTextView.duration
            addUpdateListener { show(at(it.animatedFraction)) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    show(at(1f))
                    animator = null
                    onEnd?.invoke()
                }
            })
            start()
        }
    }

    private fun show(value: String) {
        counting = true
        text = value
        counting = false
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!counting) {
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
        }
        super.setText(text, type)
    }
}
