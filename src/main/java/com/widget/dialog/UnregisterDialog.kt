package com.widget.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.ads.loader.click
import com.rh.clear.dusting.R

/** Account deletion: mode 0 asks first, mode 1 is the final confirmation. */
class UnregisterDialog(context: Context, private val mode: Int) : BaseDialog(context) {
    private var listen: OnClickListen? = null

    override fun init() {
        val texts = if (mode == 0) arrayOf("注销账号", "注销后，您在本应用的记录与设置将被清除且无法恢复，确定继续吗？", "继续注销", "取消")
        else arrayOf("确认注销", "注销后将撤销您对隐私协议的同意并退出应用，确定注销吗？", "确认注销", "我再想想")
        findViewById<TextView>(R.id.xsgk_vyjv).text = texts[0]
        findViewById<TextView>(R.id.kfvy_djgxibn).text = texts[1]
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).text = texts[2]
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).text = texts[3]
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click { dismiss(); listen?.onClickAgree() }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { dismiss() }
    }

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickAgree()
    }

    override fun getContentViewId(): Int = R.layout.common_dialog_layout

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
