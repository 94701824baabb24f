/*
 * Shows the completion screen after one of the app's tools finishes, picking the title, texts,
 * icon and which views are visible from the integer "from_statu" extra. initView reads that extra
 * once and sets two image views to default visibility. Each branch of the when then overrides
 * whatever it needs, and unrecognised values fall to the else branch. Case 2 also reads a
 * "cleanSize" string extra, case 5 reads a size from the JunkScanner singleton, and case 4 updates
 * a stored timestamp in PrefsHelper. The close button finishes the activity, and a native ad is
 * loaded into its container last.
 */
package com.lorvono.ui.result

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.ads.loader.loadGGNative
import com.junk.scanner.JunkScanner
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import kotlinx.android.synthetic.main.oosuw_dfaruv.*
import java.util.Date

class ResultActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.oosuw_dfaruv
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, ekhr_hkwjbto_njtznx)
        StatusBarHelper.darkMode(this,false)
        // A missing extra defaults to 1, so launching without it gives the phone-optimisation
        // title and the default views.
        val from = intent.getIntExtra("from_statu", 1)

        // These are the defaults for every branch; branches 2, 3, 4 and 5 change these two views
        // again afterwards.
        jrrwzow_tjrp_qyed.setVisibility(View.VISIBLE)
        advd_agvwwts_cwvri.setVisibility(View.GONE)
        when (from) {
            1 -> {
                mcdnsya_eghno.setText("手机优化完成")
            }
            2 -> {
                mcdnsya_eghno.setText("清理垃圾完成")
                jrrwzow_tjrp_qyed.setVisibility(View.GONE)
                advd_agvwwts_cwvri.setVisibility(View.GONE)
                emhdkxm_awwrwk_nmujsvm.setVisibility(View.VISIBLE)
                val cleanSize = intent.getStringExtra("cleanSize")
                // With a size, the line shows the cleaned amount in a smaller 12dp font, swaps to
                // the cleaned icon and hides the secondary line. Without it, the generic
                // best-state message, its icon and the invitation line are shown instead.
                if (cleanSize != null) {
                    eaizroo_svle.text = "本次共清理垃圾"+cleanSize
                    eaizroo_svle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    emhdkxm_awwrwk_nmujsvm.setImageResource(R.mipmap.demk_uipzrhl_pzwns)
                    jfdhx_nvmalxs.setVisibility(View.GONE)
                } else {
                    eaizroo_svle.setText("手机已达到最佳状态")
                    emhdkxm_awwrwk_nmujsvm.setImageResource(R.mipmap.iolpsct_njsfs)
                    jfdhx_nvmalxs.setText("快来体验更多炫酷功能吧")
                }

            }
            3 -> {
                mcdnsya_eghno.setText("加速完成")
                jrrwzow_tjrp_qyed.setVisibility(View.GONE)
                advd_agvwwts_cwvri.setVisibility(View.GONE)
                emhdkxm_awwrwk_nmujsvm.setVisibility(View.VISIBLE)
                eaizroo_svle.text = "手机已达到最佳状态"
                emhdkxm_awwrwk_nmujsvm.setImageResource(R.mipmap.iolpsct_njsfs)
                jfdhx_nvmalxs.setText("快来体验更多炫酷功能吧");
            }
            4 -> {
                jrrwzow_tjrp_qyed.setVisibility(View.VISIBLE)
                jrrwzow_tjrp_qyed.setImageResource(R.mipmap.dbzsdnw_yxlncit)
                mcdnsya_eghno.setText("网络诊断完成")
                eaizroo_svle.setText("网络诊断完毕")
                jfdhx_nvmalxs.setText("当前网络综合评估：一般")
                //限频工具
                val current = Date().time

                val lastGuideTime = PrefsHelper.getLong("guide_wlzd_time")
                // 30 * 60 * 1000 is 1,800,000 ms, so the stored time is rewritten only when at
                // least thirty minutes have passed since the value last read from PrefsHelper.
                if (current - lastGuideTime >= 30 * 60 * 1000) {
                    PrefsHelper.set("guide_wlzd_time", System.currentTimeMillis())
                }
            }
            5 -> {
//微信专清完成
                jrrwzow_tjrp_qyed.setVisibility(View.GONE)
                advd_agvwwts_cwvri.setVisibility(View.VISIBLE)
                mcdnsya_eghno.setText("微信专清完成")
                jrrwzow_tjrp_qyed.setImageResource(R.mipmap.gaxy_agwl)
                eaizroo_svle.text = ("清理完成")
                jfdhx_nvmalxs.setVisibility(View.GONE)
                kqogh_qxly_lyygcgh.setVisibility(View.VISIBLE)
                // The scanner's value is printed as is with an "MB" suffix; no unit conversion
                // happens here.
                val wxSize = JunkScanner.getInstance().getWxSize()
                vlma_whdfd.text = (wxSize.toString() + "MB")
                showAirus()
            }

            6 -> {
                mcdnsya_eghno.setText("信号增强")
            }
            7 -> {
                mcdnsya_eghno.setText("防蹭网检测")
            }
            8 -> {
                mcdnsya_eghno.setText("WiFi保镖")
            }
            else -> {
                // Any other value, including 0 or a negative number, shows the battery-repair
                // title.
                mcdnsya_eghno.setText("电池修复完成")
            }
        }

        // Closing only finishes this screen; no result is set for the caller.
        juwriiu_kahge_cwvxd.setOnClickListener { finish() }
        //广告
        loadGGNative(dfhx_jzmuaw)
    }

    private fun showAirus() {
    }

    override fun initData() {

    }
}
