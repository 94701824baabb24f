/*
 * Shows a titled message with commit and cancel buttons, and all four texts come from the
 * constructor, defaulting to empty strings. init() copies them into the layout's views and wires
 * each button to the matching OnClickListen callback. Neither button dismisses the dialog here.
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

class MessageDialog(
    private val mContext: Context, title: String = "", content: String = "", commit: String = "", cancle:String = ""
) : BaseDialog(mContext) {

    var onClickListen: OnClickListen? = null
    open var title: String = ""
    open var content: String = ""
    open var commit: String = ""
    open var cancle: String = ""

    /**
     * Copies the constructor arguments into the open properties. init() reads these properties, so
     * any assignment made after construction and before init() runs is what the views display.
     */
    init {
        this.title = title
        this.content = content
        this.commit = commit
        this.cancle = cancle
    }

    override fun init() {
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click { onClickListen?.onClickAgree() }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { onClickListen?.onClickCancel() }
        findViewById<TextView>(R.id.xsgk_vyjv).text = title
        findViewById<TextView>(R.id.kfvy_djgxibn).text = content
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).text = commit
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).text = cancle

        //广告
        (mcontext as Activity).loadGGNative(findViewById<FrameLayout>(R.id.dfhx_jzmuaw),1)
    }

    override fun getContentViewId(): Int = R.layout.common_dialog_layout

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    /**
     * Replaces any earlier listener, and with none set, taps do nothing.
     */
    fun setOnClickAgree(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
        fun onClickCancel()
    }

}
