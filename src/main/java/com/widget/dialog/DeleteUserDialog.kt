package com.widget.dialog

import android.content.Context

/** Asks before revoking the agreement. */
class DeleteUserDialog(context: Context) : TextDialog(context) {
    private var listen: OnClickListen? = null

    override fun init() {
        setTexts("撤销同意协议", "撤销后将无法继续使用本应用的服务，应用将退出，确定撤销吗？", "确定撤销", "取消") {
            dismiss()
            listen?.onClickSure()
        }
    }

    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    interface OnClickListen {
        fun onClickSure()
    }
}
