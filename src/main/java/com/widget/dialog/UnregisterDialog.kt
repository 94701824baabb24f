package com.widget.dialog

import android.content.Context

/** Account deletion: mode 0 asks first, mode 1 is the final confirmation. */
class UnregisterDialog(context: Context, private val mode: Int) : TextDialog(context) {
    private var listen: OnClickListen? = null

    override fun init() {
        val onSure: () -> Unit = {
            dismiss()
            listen?.onClickAgree()
        }
        if (mode == 0) {
            setTexts("注销账号", "注销后，您在本应用的记录与设置将被清除且无法恢复，确定继续吗？", "继续注销", "取消", onSure)
        } else {
            setTexts("确认注销", "注销后将撤销您对隐私协议的同意并退出应用，确定注销吗？", "确认注销", "我再想想", onSure)
        }
    }

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickAgree()
    }
}
