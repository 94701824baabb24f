/*
 * Plays a cleaning animation picked by the "type" extra while a number view counts from "0" up to
 * the size text passed in as "rubbishNumber". When the count ends, it swaps to a finished image
 * and message. One second later it opens CleaningCompleteActivity with the same type and finishes.
 * Control runs from initView to setAnimation(false), then the counter's end listener, then
 * setAnimation(true), then the delayed start. A native ad is loaded into a frame on each onStart.
 */
package com.lorvono.app.clean

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.airbnb.lottie.LottieAnimationView
import com.ads.loader.loadGGNative
import com.widget.view.NumberTextView
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.lorvono.dialog.complete.CleaningCompleteActivity

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Counts the freed size up, then shows the finished state and moves on to CleaningCompleteActivity
 * one second later.
 */
class CleanAnimActivity : BaseActivity()
{
    /**
     * Defaults to 1 when the intent has no "type"; 1, 2 and 3 select the deep, large-file and
     * install-package animations, and any other value leaves the Lottie view with no animation
     * set.
     */
    var type: Int = 1

    /**
     * Holds the already formatted size text from the caller; it is both the counter's target and
     * the label's final text.
     */
    private var rubbishNumber = "0"

    public override fun setLayoutId(): Int
    {
        return R.layout.qlcvua_wmyksmh_mxib
    }

    override fun initData()
    {
    }

    override fun initView(savedInstanceState: Bundle?)
    {
        // Must be read before setAnimation(false) below, because that call branches on type.
        type = intent.getIntExtra("type", 1)
        rubbishNumber = intent.getStringExtra("rubbishNumber").toString()

        setAnimation(false)


        findViewById<NumberTextView>(R.id.sczvi_atpgso_mjkmikn).setDuration(3000)
        // Counts from "0" up to rubbishNumber over the 3000 ms set on the line above.
        findViewById<NumberTextView>(R.id.sczvi_atpgso_mjkmikn).setNumberString(rubbishNumber,"0")

        findViewById<NumberTextView>(R.id.sczvi_atpgso_mjkmikn).setOnEndLisenter {
            setAnimation(true)

            // The one-second delay keeps the finished state visible; finish() then removes this
            // screen, so Back from the completion screen does not return here.
            Handler().postDelayed({
                AnkoInternals.internalStartActivity(this, CleaningCompleteActivity::class.java, arrayOf( "type" to type  ))
                finish()
            },1000)
        }

    }

    /**
     * With false it shows the Lottie view with the assets and progress text for type and hides the
     * done image; with true it reverses the visibility, writes the done message (install-package
     * wording only for type 3) and sets the final counter text.
     */
    private fun setAnimation(isNumberFinish:Boolean){
        if(!isNumberFinish){
            findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.fxypphg_opkqa).visibility = View.INVISIBLE
            when (type) {
                1 -> {
                    findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).setImageAssetsFolder("deep/images")
                    findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).setAnimation("deep/data.json")
                    findViewById<AppCompatTextView>(R.id.hlpte_hine_obhr).text = "正在清理垃圾中…"
                }

                2 -> {
                    findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).setImageAssetsFolder("largefile/images")
                    findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).setAnimation("largefile/data.json")
                    findViewById<AppCompatTextView>(R.id.hlpte_hine_obhr).text = "正在清理垃圾中…"
                }

                3 -> {
                    findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).setImageAssetsFolder("installpackage/images")
                    findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).setAnimation("installpackage/data.json")
                    findViewById<AppCompatTextView>(R.id.hlpte_hine_obhr).text = "正在清理安装包…"
                }
            }

        }else{

            findViewById<LottieAnimationView>(R.id.sbseakd_oidr_txfmlxw).visibility = View.INVISIBLE
            findViewById<AppCompatImageView>(R.id.fxypphg_opkqa).visibility = View.VISIBLE
            if(type==3){
                findViewById<AppCompatTextView>(R.id.hlpte_hine_obhr).text = "安装包被清理"
            }else{
                findViewById<AppCompatTextView>(R.id.hlpte_hine_obhr).text = "垃圾文件被清理"
            }

            // Writing rubbishNumber directly makes the label end on the exact passed text whatever
            // value the count stopped at.
            findViewById<NumberTextView>(R.id.sczvi_atpgso_mjkmikn).text = rubbishNumber
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every onStart, so coming back to this screen loads the ad again.
        loadGGNative(this, findViewById<FrameLayout>(R.id.dfhx_jzmuaw),1 )
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back key events are swallowed, so this screen can only be left by the automatic move to
        // CleaningCompleteActivity.
        if(event.keyCode == KeyEvent.KEYCODE_BACK){
            return true
        }
        return super.dispatchKeyEvent(event);
    }
}
