package com.widget.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.ads.loader.click
import com.rh.clear.dusting.R

/** A newer version: its notes and the download; a must-update can't be put off. */
class VersionDialog(
    context: Context, val version: String, val body: String, val downloadUrl: String, val mustUpdate: Boolean
) : BaseDialog(context) {

    override fun init() {
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.xsgk_vyjv).text = "发现新版本 V$version"
        findViewById<TextView>(R.id.kfvy_djgxibn).text = body
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).text = "立即更新"
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).text = "以后再说"
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).click {
            mcontext.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            if (!mustUpdate) dismiss()
        }
        findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).click { dismiss() }
    }

    override fun getContentViewId(): Int = R.layout.common_dialog_layout

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
