/*
 * Runs a timed heat-scan screen. It animates a counter from 0 to a random temperature, then after
 * six seconds calls loadFull, whose callback switches from the scanning panel to the result panel,
 * loads a native ad and saves start_cooling_time. onResume reads that saved time: within 30
 * minutes it shows the result panel at once, otherwise it restarts the scan. Both initData and
 * onResume go through startTimer and share the single cdTimer, which onDestroy cancels.
 */
package com.garnonex.app.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ads.loader.loadFull
import com.ads.loader.loadGGNative
import com.airbnb.lottie.LottieAnimationView
import com.lorvono.app.base.BaseActivity
import com.widget.view.NumberTextView
import com.rh.clear.dusting.R
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper

import java.util.Date

import kotlin.random.Random

class HotIssueActivity : BaseActivity() {
    private var cdTimer: CountDownTimer? = null
    override fun setLayoutId(): Int = R.layout.rmrd_flzya
    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true each time this screen opens, whatever they held before.
        PrefsHelper.set("isFirst",true)
        PrefsHelper.set("isFirst1",true)
        StatusBarHelper.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.zbwbozd_bjncs_rrqu))
    }

    override fun initData() {
        // Random.nextInt(12) gives 0 to 11, so the shown value is 33 to 44; no sensor is read.
        val curTemperature = 33 + Random.nextInt(12)
        findViewById<TextView>(R.id.mdxkma_oest_ypeaow).text = "正在为你扫描发热问题"
        findViewById<NumberTextView>(R.id.uyvr_tefly_kqxfas).setDuration(3000)
        findViewById<NumberTextView>(R.id.uyvr_tefly_kqxfas).setNumberString("0", curTemperature.toString())
        findViewById<NumberTextView>(R.id.uyvr_tefly_kqxfas).setPostfixString("C°")
        // Only the caption changes when the count ends; the panels switch later, in the timer's
        // loadFull callback.
        findViewById<NumberTextView>(R.id.uyvr_tefly_kqxfas).setOnEndLisenter {
            findViewById<TextView>(R.id.mdxkma_oest_ypeaow).text = "正在冷却下来…"
        }
        // nctwgjx_qffhyii is the scanning panel and ajagsti_efzx_tncf the result panel; each path
        // in this class shows exactly one of them.
        findViewById<LinearLayout>(R.id.nctwgjx_qffhyii).visibility=View.VISIBLE
        findViewById<LinearLayout>(R.id.ajagsti_efzx_tncf).visibility=View.GONE
        startTimer()

        ClickHelper.doubleClick(findViewById<ImageView>(R.id.uhxtu_nxstre), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
    }

    private fun startTimer() {
        // initData and onResume both start it on a first open: the earlier timer is dropped, so
        // only one runs.
        cdTimer?.cancel()
        // 6000 ms with one-second ticks; onTick is empty, so the only effect is onFinish after six
        // seconds.
        cdTimer = object : CountDownTimer(3000 * 2L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // The panel swap, the ad and the timestamp all wait for loadFull's callback, so
                // the scanning panel stays up until it runs.
                loadFull(this@HotIssueActivity) {
                    findViewById<LottieAnimationView>(R.id.zrcr_zuvx_lzxmnws).cancelAnimation()
                    findViewById<LinearLayout>(R.id.nctwgjx_qffhyii).visibility=View.GONE
                    findViewById<LinearLayout>(R.id.ajagsti_efzx_tncf).visibility=View.VISIBLE
                    loadGGNative(this@HotIssueActivity,findViewById<FrameLayout>(R.id.rrueo_hkktfa_kfqt))
                    // Saving this time is what lets onResume skip the scan for the next 30
                    // minutes.
                    PrefsHelper.set("start_cooling_time", System.currentTimeMillis())
                }
            }
        }
        cdTimer?.start()
    }

    override fun onResume() {
        super.onResume()
        val lastCoolingTime = PrefsHelper.getLong("start_cooling_time")
        // Example: a time saved ten minutes ago gives 600000 ms, which is below the 1800000 ms
        // limit, so the result panel shows without a new scan.
        val intervalMillis = Date().time - lastCoolingTime
        // Cooled down within the last 30 minutes: show the result straight away
        if (intervalMillis < 30 * 60 * 1000) {
            findViewById<LinearLayout>(R.id.nctwgjx_qffhyii).visibility=View.GONE
            findViewById<LinearLayout>(R.id.ajagsti_efzx_tncf).visibility=View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.nctwgjx_qffhyii).visibility=View.VISIBLE
            findViewById<LinearLayout>(R.id.ajagsti_efzx_tncf).visibility=View.GONE
            startTimer()
            findViewById<LottieAnimationView>(R.id.zrcr_zuvx_lzxmnws)?.playAnimation()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps onFinish from calling loadFull and touching views after the
        // activity is destroyed.
        cdTimer?.cancel()
    }

}
