/*
 * Shows a finished-cleaning screen with a native ad and, two seconds later, opens ResultActivity
 * with from_statu 2 and the received cleanSize, then closes. Handler message 1 is the only trigger
 * for that step. onStop sets isStop so a message that fires in the background is dropped, and
 * onRestart posts it again. The back key and the close image open a ConfirmDialog that first
 * removes the pending message. Cancelling the dialog ends the screen; any other dismissal posts
 * the delayed message again.
 */
package com.garnonex.app.ui

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.ads.loader.loadGGNative
import com.lorvono.app.base.BaseActivity
import com.lorvono.ui.result.ResultActivity
import com.widget.dialog.ConfirmDialog
import com.rh.clear.dusting.R
import com.common.utils.ClickHelper
import com.common.utils.StatusBarHelper

import org.jetbrains.anko.startActivity

class CleanDoneActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.ukapese_mhmhbie_dhmvd
    private var phoneCleanDialog: ConfirmDialog? = null
    /**
     * True from onStop until onRestart; the handler reads it so the result screen is not opened
     * while this activity is in the background.
     */
    private var isStop=false
    /**
     * Filled from the intent extra in initView and passed unchanged to ResultActivity; stays null
     * if the extra is absent.
     */
    var cleanSize:String?=null
    override fun initData() {
        loadGGNative(this@CleanDoneActivity, findViewById<FrameLayout>(R.id.viviek_mikb_qoibkq))
        // Two seconds after setup, message 1 moves on to the result screen; showPhoneCleanDialog
        // removes it and onRestart or the dialog's dismiss posts it again.
        handler.sendEmptyMessageDelayed(1,2 * 1000L)
    }
    /**
     * Built during activity construction, so its messages are handled on the main thread, where
     * startActivity and finish are called.
     */
    var handler= object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what==1) {
                // A message arriving after onStop is consumed with no effect; onRestart is what
                // sends a new one.
                if (!isStop) {
                    startActivity<ResultActivity>(
                        "from_statu" to 2,
                        "cleanSize" to cleanSize
                    )
                    finish()
                }
            }
        }
    }
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarHelper.setPaddingSmart(this,findViewById<LinearLayout>(R.id.oyhw_fwjuw))
        StatusBarHelper.darkMode(this,true)
        cleanSize = intent.getStringExtra("cleanSize")

        //点击
        ClickHelper.doubleClick(findViewById<ImageView>(R.id.qmdc_rrxmker_jvapiag), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                showPhoneCleanDialog()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        isStop = true
    }

    override fun onRestart() {
        super.onRestart()
        isStop = false
        // The result that the stop held back follows on return, unless the dialog is still asking.
        if (phoneCleanDialog?.isShowing != true) {
            handler.removeMessages(1)
            handler.sendEmptyMessageDelayed(1, 2 * 1000L)
        }
    }

    override fun onBackPressed() {
        showPhoneCleanDialog()
    }

    private fun showPhoneCleanDialog() {
        if (phoneCleanDialog == null) {
            phoneCleanDialog = ConfirmDialog(this)
            // The result waits while the dialog asks; closing it without leaving goes on to it.
            phoneCleanDialog!!.setOnDismissListener {
                if (!isFinishing) handler.sendEmptyMessageDelayed(1, 2 * 1000L)
            }
        }
        // Without this removal the pending message could leave for the result screen while the
        // dialog is still open.
        handler.removeMessages(1)
        phoneCleanDialog!!.setOnClickAgree(object : ConfirmDialog.OnClickListen {
                override fun onClickAgree() {
                }
                override fun onCancel() {
                    // Every queued message is dropped before finish, so none can start
                    // ResultActivity after the user chose to leave.
                    handler.removeCallbacksAndMessages(null)
                    finish()
                }
            })
        phoneCleanDialog!!.apply {
            if (!isFinishing) {
                show()
            }
        }
    }
}
