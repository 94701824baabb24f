package com.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** A refused permission (mode 1: storage, for the lock-screen wallpaper): leads to the app's settings. */
class PermissionDeniedDialog(context: Context, private val mode: Int) : TextDialog(context) {

    override fun init() {
        val message = if (mode == 1) "设置锁屏需要存储权限，请在设置中开启后重试" else "所需权限未开启，请在设置中开启后重试"
        setTexts("权限未开启", message, "去设置", "取消") {
            dismiss()
            val uri = Uri.parse("package:" + mcontext.packageName)
            mcontext.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri))
        }
    }
}
