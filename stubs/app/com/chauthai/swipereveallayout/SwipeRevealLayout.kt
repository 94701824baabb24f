// Stand-in for chauthai's SwipeRevealLayout (not served by any registry here): the second child slides
// left over the first; a swipe shows or hides the first child's actions.
package com.chauthai.swipereveallayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class SwipeRevealLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface SwipeListener {
        fun onClosed(view: SwipeRevealLayout)
        fun onOpened(view: SwipeRevealLayout)
        fun onSlide(view: SwipeRevealLayout, slideOffset: Float)
    }

    private var isOpened = false
    private var lockDrag = false
    private var downX = 0f
    private var listener: SwipeListener? = null
    internal var stateListener: ((Boolean) -> Unit)? = null

    private val mainView: View get() = getChildAt(childCount - 1)

    fun setLockDrag(lock: Boolean) {
        lockDrag = lock
    }

    fun setSwipeListener(listener: SwipeListener?) {
        this.listener = listener
    }

    internal fun move(open: Boolean, animation: Boolean, notify: Boolean = true) {
        val x = if (open) -getChildAt(0).width.toFloat() else 0f
        if (animation) mainView.animate().translationX(x) else mainView.translationX = x
        if (isOpened == open) return
        isOpened = open
        if (!notify) return
        stateListener?.invoke(open)
        if (open) listener?.onOpened(this) else listener?.onClosed(this)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        mainView.translationX = if (isOpened) -getChildAt(0).width.toFloat() else 0f
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) downX = ev.x
        return !lockDrag && ev.action == MotionEvent.ACTION_MOVE && Math.abs(ev.x - downX) > 24
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (lockDrag) return false
        val dx = event.x - downX
        when (event.action) {
            MotionEvent.ACTION_DOWN -> downX = event.x
            MotionEvent.ACTION_MOVE -> {
                val width = getChildAt(0).width.toFloat()
                val x = (dx + if (isOpened) -width else 0f).coerceIn(-width, 0f)
                mainView.translationX = x
                if (width > 0) listener?.onSlide(this, -x / width)
            }
            // Settles on position alone, opening once more than half the first child shows; the
            // library also opens or closes on a fast fling.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> move(-mainView.translationX > getChildAt(0).width / 2f, true)
        }
        return true
    }
}
