package com.widget.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView
import com.ads.loader.click
import com.rh.clear.dusting.R

/** Asks before revoking the agreement. */
class DeleteUserDialog(context: Context) : BaseDialog(context) {
    private var listen: OnClickListen? = null

    override fun init() {
        findViewById<TextView>(R.id.xsgk_vyjv).text = "撤销同意协议"
        findViewById<TextView>(R.id.kfvy_djgxibn).text = "撤销后将无法继续使用本应用的服务，应用将退出，确定撤销吗？"
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).text = "确定撤销"
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).text = "取消"
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click { dismiss(); listen?.onClickSure() }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { dismiss() }
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickSure()
    }

    override fun getContentViewId(): Int = R.layout.common_dialog_layout

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
