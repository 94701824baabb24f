/*
 * Shows a file's name, update time, size and path in a dialog at 80% width, with a close icon that
 * dismisses it. Both setInfo overloads write the same four TextViews, one reading an AudioBean and
 * one reading a SelectableFile. Each value gets a Chinese label prefix, and the time goes through
 * DateUtils.convertMsToDate1 while the size goes through FileSizeUtil.formetFileSize.
 */
package com.widget.dialog

import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rh.clear.dusting.utils.DateUtils
import com.ads.loader.loadGGNative
import com.rh.clear.dusting.R
import com.app.file.AudioBean
import com.app.file.FileSizeUtil
import com.app.file.SelectableFile

class FileInfoDialog(private val mContext: Context) : BaseDialog(mContext) {

    /**
     * Requires mContext to be an Activity, because the cast throws ClassCastException otherwise.
     * Unlike ConfirmDialog, this passes 1 as the second argument of loadGGNative.
     */
    override fun init() {
        //广告
        (mContext as Activity).loadGGNative(findViewById<FrameLayout>(R.id.mnry_jsltjg_dmprz),1)
        findViewById<ImageView>(R.id.jsnhmsf_odel).setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    fun setInfo(audioBean: AudioBean){
        findViewById<TextView>(R.id.gfcru_vznh).text = "名称：" + audioBean.name
        findViewById<TextView>(R.id.wuoxer_qpuuh).text = "时间：" + DateUtils.convertMsToDate1(audioBean.updateTime)
        findViewById<TextView>(R.id.xntyqw_jded_sktxb).text = "信息：" + FileSizeUtil.formetFileSize(audioBean.size)
        findViewById<TextView>(R.id.xpth_fbsmcdw_tquf).text = "路径：" + audioBean.path

    }
    /**
     * Fills the same views with the same labels as the AudioBean overload, so keep the two in step
     * when changing either.
     */
    @SuppressLint("SetTextI18n")
    fun setInfo(file: SelectableFile){
        findViewById<TextView>(R.id.gfcru_vznh).text = "名称：" + file.name
        findViewById<TextView>(R.id.wuoxer_qpuuh).text = "时间：" + DateUtils.convertMsToDate1(file.updateTime)
        findViewById<TextView>(R.id.xntyqw_jded_sktxb).text = "信息：" + FileSizeUtil.formetFileSize(file.size)
        findViewById<TextView>(R.id.xpth_fbsmcdw_tquf).text = "路径：" + file.path

    }

    override fun getContentViewId(): Int = R.layout.jukp_drknee

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
