/*
 * Lets the user pick one of three sort options with radio buttons and reports the choice as an
 * integer on confirm. Cancel only dismisses. Confirm reports to the listener, if one is set, and
 * then dismisses.
 */
package com.widget.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.TextView
import com.ads.loader.loadGGNative
import com.rh.clear.dusting.R

/**
 * 排序选择弹窗
 */
@Suppress("NAME_SHADOWING")
class SortSelectorDialog(private val mContext: Context) : BaseDialog(mContext){

    /**
     * Private and set only through setOnSelectorSortListen, and null means confirm just closes the
     * dialog.
     */
    private var onSelectorSortListen: OnSelectorSortListen? = null

    override fun init() {
        //广告
        (mContext as Activity).loadGGNative(findViewById<FrameLayout>(R.id.dfhx_jzmuaw),1)
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).setOnClickListener {
            // Checks the buttons in order and reports 1, 2 or 3 for the first checked one. If none
            // is checked, no callback fires, but the dialog still closes.
            when {
                findViewById<RadioButton>(R.id.aghmm_eyhqtow).isChecked -> {
                    onSelectorSortListen?.onSortType(1)
                }
                findViewById<RadioButton>(R.id.siye_dkvpbba).isChecked -> {
                    onSelectorSortListen?.onSortType(2)
                }
                findViewById<RadioButton>(R.id.jotnzg_gfphvn_leaz).isChecked -> {
                    onSelectorSortListen?.onSortType(3)
                }
            }
            dismiss()
        }

    }

    fun setOnSelectorSortListen(onSelectorSortListen: OnSelectorSortListen) {
        this.onSelectorSortListen = onSelectorSortListen
    }

    override fun getContentViewId(): Int = R.layout.ouyxt_swnzmeg

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    interface OnSelectorSortListen {
        fun onSortType(type: Int)
    }
}
