/*
 * Shows a two-button confirmation dialog at 80% width with no enter or exit animation, and fills a
 * FrameLayout in its layout through loadGGNative. Each button first reports to the registered
 * OnClickListen and then dismisses the dialog.
 */
package com.widget.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.ads.loader.click
import com.ads.loader.loadGGNative
import com.rh.clear.dusting.R

@Suppress("NAME_SHADOWING")
class ConfirmDialog(private val mContext: Context) : BaseDialog(mContext){

    var onClickListen: OnClickListen? = null

    override fun init() {
        // The listener is optional: with none set, the ?. call does nothing, but dismiss still
        // runs.
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click {  onClickListen?.onClickAgree();dismiss() }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { onClickListen?.onCancel();dismiss() }

        (mContext as Activity).loadGGNative(findViewById<FrameLayout>(R.id.dfhx_jzmuaw))
    }

    /**
     * Replaces any earlier listener, and both callbacks come from this one object.
     */
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    override fun getContentViewId(): Int = R.layout.fklk_yank_jpqgjp

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface OnClickListen {
        fun onClickAgree()
        fun onCancel()
    }
}
