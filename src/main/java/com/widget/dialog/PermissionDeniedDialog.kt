package com.widget.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import com.ads.loader.click
import com.rh.clear.dusting.R

/** A refused permission (mode 1: storage, for the lock-screen wallpaper): leads to the app's settings. */
class PermissionDeniedDialog(context: Context, private val mode: Int) : BaseDialog(context) {

    override fun init() {
        findViewById<TextView>(R.id.xsgk_vyjv).text = "权限未开启"
        findViewById<TextView>(R.id.kfvy_djgxibn).text =
            if (mode == 1) "设置锁屏需要存储权限，请在设置中开启后重试" else "所需权限未开启，请在设置中开启后重试"
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).text = "去设置"
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).text = "取消"
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click {
            dismiss()
            mcontext.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + mcontext.packageName)))
        }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { dismiss() }
    }

    override fun getContentViewId(): Int = R.layout.common_dialog_layout

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
