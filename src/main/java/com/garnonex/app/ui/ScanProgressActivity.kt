/*
 * Shows a progress screen of about four seconds for one of three network features, chosen by the
 * fun_type extra, and then opens ResultActivity with from_statu 4. initView sets the title, Lottie
 * view and caption for the type. It then starts three things that all run about four seconds: a
 * ValueAnimator that fills the ProgressBar from 0 to 100, a NumberTextView count to 100%, and
 * startTest. startTest's Rx interval completes after four emissions and calls toFinish, which
 * starts the result screen and finishes only from inside loadFull's callback. onBackPressed
 * cancels the animator and disposes the subscription before closing.
 */
package com.garnonex.app.ui

import android.annotation.SuppressLint
import android.animation.TypeEvaluator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.ads.loader.loadFull
import com.airbnb.lottie.LottieAnimationView
import com.lorvono.app.base.BaseActivity
import com.widget.view.NumberTextView
import com.rh.clear.dusting.R
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.umeng.analytics.MobclickAgent

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

import kotlin.random.Random

import org.jetbrains.anko.startActivity
import com.lorvono.ui.result.ResultActivity

class ScanProgressActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.skxzxa_jqgtvyt
    /**
     * Values 1, 2 and 3 choose the title, Lottie view and caption; any other value keeps the
     * layout defaults but runs the same timed flow.
     */
    var fun_type: Int = 0
    var ifFromGuidePage: Boolean = false
    private var speedup: Int = 0
    private var animator: ValueAnimator? = null
    private var mdDisposable: Disposable? = null
    private var isStartLoadGG=false
    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.set("isFirst",true)
        PrefsHelper.set("isFirst1",true)
        StatusBarHelper.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.oear_jkiv))
        StatusBarHelper.darkMode(this,false)
        // With no extra the type is 3, the network-diagnosis variant.
        fun_type = intent.getIntExtra("fun_type", 3)
        ifFromGuidePage = intent.getBooleanExtra("ifFromGuidePage", false)

        when (fun_type) {
            1 -> {
                findViewById<TextView>(R.id.xsgk_vyjv).text="防蹭网检测"
                findViewById<LottieAnimationView>(R.id.hqcsakp_ekfhvjc_ueljpzr).visibility=View.VISIBLE
                findViewById<TextView>(R.id.mdxkma_oest_ypeaow).text = "正在屏蔽蹭网设备…"
                // Only types 1 and 2 record an analytics event through Umeng; type 3 records none.
                MobclickAgent.onEvent(this, "sjjs_course")
            }
            2 -> {
                findViewById<TextView>(R.id.xsgk_vyjv).text="防破解"
                findViewById<LottieAnimationView>(R.id.ohwn_wakms).visibility=View.VISIBLE
                findViewById<TextView>(R.id.mdxkma_oest_ypeaow).text = "网络安全加固中…"
                MobclickAgent.onEvent(this, "sjjw_course")
            }
            3 -> {
                findViewById<TextView>(R.id.xsgk_vyjv).text="网络诊断"
                findViewById<LottieAnimationView>(R.id.xmjg_ugavwz).visibility=View.VISIBLE
                findViewById<TextView>(R.id.mdxkma_oest_ypeaow).text = "网络诊断中…"
            }
        }

        // A tap here goes through onBackPressed, so it stops the scan the same way the back key
        // does.
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.oear_jkiv), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        speedup = 3 + Random.nextInt(9)

        // 4000 ms matches the animator and the Rx range's four seconds, so the counter, bar and
        // finish end together.
        findViewById<NumberTextView>(R.id.kzio_syged).setDuration(4000)
        findViewById<NumberTextView>(R.id.kzio_syged).setNumberString("0", "100")
        findViewById<NumberTextView>(R.id.kzio_syged).setPostfixString("%")

        start()

        startTest()
    }

    @SuppressLint("CheckResult")
    private fun start() {
         // BigDecimal endpoints need the custom evaluator, because ValueAnimator has no built-in
         // interpolation for that type.
         animator = ValueAnimator.ofObject(BigDecimalEvaluator(), BigDecimal(0), BigDecimal(100))
        animator?.duration = 4000
        animator?.interpolator = AccelerateDecelerateInterpolator()
        // setScale(0, ROUND_HALF_UP) turns the evaluator's long decimal into a whole percent; for
        // example 49.5 becomes 50 and 49.4 becomes 49.
        animator?.addUpdateListener { animation ->
            val value = (animation.animatedValue as BigDecimal)
                .setScale(0, BigDecimal.ROUND_HALF_UP).toInt()
            findViewById<ProgressBar>(R.id.gulmdip_myqa).progress = value
        }
        animator?.start()
    }

    /**
     * Interpolates linearly as start + (end − start) × fraction. With start 0, end 100 and an
     * interpolated fraction of 0.25, it returns 25.
     */
    private class BigDecimalEvaluator : TypeEvaluator<Any> {
        override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Any {
            var startBigDecimal = startValue as  BigDecimal
            var endBigDecimal = endValue as BigDecimal
            val subtract: BigDecimal = endBigDecimal.subtract(startBigDecimal)
            // BigDecimal(double) keeps the float's exact binary value, so results carry many
            // decimals until the update listener rounds them.
            val multiply: BigDecimal = subtract.multiply(BigDecimal(fraction.toDouble()))
            return multiply.add(startBigDecimal)
        }
    }

    @SuppressLint("CheckResult")
    private fun startTest() {
        // Emits 0 to 3 at one, two, three and four seconds and then completes; observeOn makes
        // doOnComplete, and so toFinish, run on the main thread.
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext {
            }
            .doOnComplete {
                toFinish()
            }
            .subscribe()
    }

    private fun toFinish() {
        // The ifFromGuidePage extra read in initView is passed on to the result screen from inside
        // loadFull's callback.
        loadFull(this) {
            startActivity<ResultActivity>(
                "from_statu" to 4,
                "ifFromGuidePage" to ifFromGuidePage
            )
            isStartLoadGG=false
            finish()
        }
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            if (animator!=null) {
                // Cancelling and disposing before finish stops doOnComplete from reaching toFinish
                // after the user has left.
                animator?.cancel()
            }
            if (mdDisposable!=null) {
                mdDisposable?.dispose()
            }
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initData() {
    }

}
