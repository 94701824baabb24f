package com.widget.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.ads.loader.click
import com.rh.clear.dusting.R

/** A dialog on common_dialog_layout: a title, a message, a sure button and a cancel button that closes it. */
abstract class TextDialog(context: Context) : BaseDialog(context) {

    /** Fills the four texts and makes cancel close the dialog; sure gets onSure. */
    protected fun setTexts(title: String, message: String, sure: String, cancel: String, onSure: () -> Unit) {
        findViewById<TextView>(R.id.xsgk_vyjv).text = title
        findViewById<TextView>(R.id.kfvy_djgxibn).text = message
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).text = sure
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).text = cancel
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click { onSure() }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { dismiss() }
    }

    override fun getContentViewId(): Int = R.layout.common_dialog_layout

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
