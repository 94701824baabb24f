package com.widget.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/** A ring filled in proportion to its progress (0 to [max]); setProgress moves it from one value to another. */
class RingProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val max = 100f
    var progress = 0f
        private set
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 12 * resources.displayMetrics.density
    }
    private val rect = RectF()

    fun setProgress(start: Float, end: Float) {
        animator?.cancel()
        animator = ValueAnimator.ofFloat(start, end).apply {
            duration = 500
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        rect.set(half, half, width - half, height - half)
        paint.color = Color.parseColor("#33FFFFFF")
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#FF43A047")
        canvas.drawArc(rect, -90f, 360f * progress.coerceIn(0f, max) / max, false, paint)
    }
}
