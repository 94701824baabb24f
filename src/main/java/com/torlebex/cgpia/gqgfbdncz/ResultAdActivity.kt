/*
 * Counts a number up to JunkScanner's wxSize over three seconds while a native ad loads into
 * dfhx_jzmuaw. When the count ends and loadFull calls back, it opens ResultActivity with
 * from_statu 5 and closes itself.
 */
package com.torlebex.cgpia.gqgfbdncz

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.common.utils.StatusBarHelper
import com.bumptech.glide.Glide
import com.ads.loader.loadFull
import com.ads.loader.loadGGNative
import com.junk.scanner.JunkScanner
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.lorvono.ui.result.ResultActivity
import kotlinx.android.synthetic.main.oeeund_dsckg.*

class ResultAdActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.oeeund_dsckg
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Consuming the back key here keeps it from reaching onBackPressed, so the screen leaves
        // through the end listener instead.
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this, kvucl_qjwop_tksqkj)
        StatusBarHelper.darkMode(this, false)
        loadGGNative(dfhx_jzmuaw)

        lmzil_efrrxvx.setDuration(3000)
        lmzil_efrrxvx.setNumberString(JunkScanner.getInstance().wxSize.toString(), "0")
        lmzil_efrrxvx.setOnEndLisenter {
            // The listener can fire after the screen has begun closing, and in that case starting
            // ResultActivity is skipped.
            if (isFinishing) {
                return@setOnEndLisenter
            }
            loadFull {
                val intent = Intent(this@ResultAdActivity, ResultActivity::class.java)
                intent.putExtra("from_statu", 5)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        super.onBackPressed()
        this.finish()
        Glide.with(this).pauseRequests()
    }
}
