/*
 * Gives fallback answers for CoreDialog's hooks so subclasses override only what differs: not
 * cancelable, dimmed, centered, untitled, full width, no offsets or animations.
 */
package com.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class DefaultDialog : CoreDialog(){

    override fun isCancelable(): Boolean = false

    override fun dimAmountIsZero(): Boolean = false

    /**
     * Returns 0, so a subclass must override this with a real layout, as ScanProgressDialog does.
     */
    override fun getLayoutId(): Int = 0

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
    }

    override fun getGravity():Int = Gravity.CENTER

    override fun dismissDialog() {
    }

    override fun hasTitle(): Boolean = false



    override fun animIn(): Int = 0

    override fun animOut(): Int = 0

    override fun getX(): Int = 0
    override fun getY(): Int = 0

    override fun setWidthScale(): Float = 1f


}
