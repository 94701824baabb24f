/*
 * Shows a timed sequence of steps, then lets the user move on to ResultAdActivity. If the last run
 * ended within five minutes, it opens ResultActivity straight away instead. The figure shown is a
 * random number stored in JunkScanner's wxSize, which ResultAdActivity later counts up to.
 * startTest emits 0 to 5 on an io thread and observes them on the main thread to mark rows done,
 * and completion switches state. toFinish writes wx_time, the timestamp that the five-minute check
 * reads on the next open.
 */
package com.torlebex.cgpia.gqgfbdncz

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.airbnb.lottie.LottieAnimationView
import com.widget.dialog.ConfirmDialog
import com.ads.loader.loadFull
import com.junk.scanner.JunkScanner
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.lorvono.ui.result.ResultActivity
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.vchrc_luknxnp_ukxgwxq.*
import java.util.Date
import kotlin.random.Random

class ScanActivity : BaseActivity() {

    private var mdDisposable: Disposable? = null
    /**
     * While state is "停止" the bottom button goes to onBackPressed. doOnComplete switches it to
     * "立即清理", after which the button goes through loadFull to toFinish.
     */
    private var state="停止"

    override fun setLayoutId(): Int {
        return R.layout.vchrc_luknxnp_ukxgwxq
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper["isFirst"] = true
        PrefsHelper["isFirst1"] = true
        StatusBarHelper.setPaddingSmart(this, oear_jkiv)
        StatusBarHelper.darkMode(this, false)

        ClickHelper.doubleClick(oear_jkiv,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }

        })

        ClickHelper.doubleClick(ztmgurp_bjhhph,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                if (state=="停止") {
                    onBackPressed()
                }else if (state=="立即清理"){
                    loadFull {
                        toFinish()
                    }
                }
            }

        })

        // Cleaned within the last five minutes: go straight to the result screen
        if (Date().time- PrefsHelper.getInstance().getLong("wx_time") < 1000 * 60 * 5) {
            val intent = Intent(this@ScanActivity, ResultActivity::class.java)
            intent.putExtra("from_statu", 5)
            startActivity(intent)
            finish()
        } else {
            // nextInt's upper bound is exclusive, so the size lies in 60..149. It is kept in
            // JunkScanner so that ResultAdActivity shows the same number.
            val randomSize = Random.nextInt(60, 150)
            JunkScanner.getInstance().wxSize = randomSize
            qtde_kyooxo.setNumberString(randomSize.toString())
            startTest()
        }

    }

    override fun initData() {

    }

    private fun startTest() {
        // let only passes the main-thread scheduler in as it for observeOn. The returned
        // Disposable is kept so the back dialog and onDestroy can stop the sequence.
        mdDisposable=AndroidSchedulers.mainThread().let {
            // Emits 0 at once and each of 1 to 5 about one second after the previous value, then
            // completes after 50 ms more, about 5.05 s in all. subscribe() with no arguments
            // requests without limit, so the ERROR strategy does not trip for these six values.
            io.reactivex.Flowable.create<Int>( { emitter ->
                emitter.onNext(0)
                // An interrupted sleep is swallowed, and emission carries on with the next step.
                try {

                    java.lang.Thread.sleep(1000)
                } catch (e: Exception) {

                }

                emitter.onNext(1)
                try {

                    java.lang.Thread.sleep(1000)
                } catch (e: Exception) {

                }
                emitter.onNext(2)
                try {

                    java.lang.Thread.sleep(1000)
                } catch (e: Exception) {

                }

                emitter.onNext(3)
                try {

                    java.lang.Thread.sleep(1000)
                } catch (e: Exception) {

                }

                emitter.onNext(4)
                try {

                    java.lang.Thread.sleep(1000)
                } catch (e: Exception) {

                }

                emitter.onNext(5)

                try {

                    java.lang.Thread.sleep(50)
                } catch (e: Exception) {

                }

                emitter.onComplete()
            }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
                .observeOn(it)
                .doOnNext { integer ->
                    if (integer == 1) {
                        // Value 0 matches no branch. Values 1 to 5 each finish one row by setting
                        // its label, showing its check image and hiding its spinner.
                        this.findViewById<TextView>(R.id.evmo_dmkrqe).setText("查杀完成")

                        this.findViewById<ImageView>(R.id.kluh_gtbd_uihbkni).visibility = View.VISIBLE

                        this.findViewById<ProgressBar>(R.id.monaxwf_lrwanf_unga).visibility = View.GONE
                    } else if (integer == 2) {
                        this.findViewById<TextView>(R.id.unoo_enkomp).setText("清理完成")
                        this.findViewById<ImageView>(R.id.cbirt_rfpbsq_gwujiy).visibility = View.VISIBLE
                        this.findViewById<ProgressBar>(R.id.ydrm_umedg).visibility = View.GONE
                    } else if (integer == 3) {
                        this.findViewById<TextView>(R.id.gjdoo_xvyv).setText("清理完成")
                        this.findViewById<ImageView>(R.id.ipmf_hyktkw).visibility = View.VISIBLE
                        this.findViewById<ProgressBar>(R.id.xxzvpmf_sbvdda).visibility = View.GONE
                    } else if (integer == 4) {
                        this.findViewById<TextView>(R.id.aapuxp_mfitlz_ptmv).setText("清理完成")
                        this.findViewById<ImageView>(R.id.lskiw_cidofb).visibility = View.VISIBLE
                        this.findViewById<ProgressBar>(R.id.wubvi_aasq).visibility = View.GONE
                    } else if (integer == 5) {
                        this.findViewById<TextView>(R.id.vxetwxj_gulhol).setText("清理完成")
                        this.findViewById<ImageView>(R.id.ghsg_hqlxerm).visibility = View.VISIBLE
                        this.findViewById<ProgressBar>(R.id.iogw_ibbflak_dvkfiqc).visibility = View.GONE
                    }
                }
                .doOnComplete{
                    // Only after the last step does the button turn into the clean action.
                    this.findViewById<LottieAnimationView>(R.id.hzhnb_mbhz_npvna).visibility = View.GONE
                    this.findViewById<ImageView>(R.id.tewn_lxcdoki).visibility = View.VISIBLE
                    state="立即清理"
                    ztmgurp_bjhhph.setText("立即清理")
                }
                .subscribe()
        }

    }

    internal fun toFinish() {
        // Storing the time here is what makes an open within the next five minutes skip the scan.
        PrefsHelper.getInstance().put("wx_time",Date().time)
        startActivity(Intent(this, ResultAdActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        // Back never closes the screen directly: only the dialog's onCancel disposes the sequence
        // and finishes, and onClickAgree does nothing.
        val confirmDialog=ConfirmDialog(this)
        confirmDialog.setOnClickAgree(object : ConfirmDialog.OnClickListen{
            override fun onClickAgree() {

            }

            override fun onCancel() {
            mdDisposable?.dispose()
                finish()
            }

        })
        confirmDialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing keeps the remaining steps from updating the views of a destroyed screen.
        mdDisposable?.dispose()
    }

}
