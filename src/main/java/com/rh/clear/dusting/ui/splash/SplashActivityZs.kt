/*
 * Runs the launch screen: it fetches agreement links, makes sure consent is on record, loads
 * remote config by one of two channel-dependent paths, and then either shows splash ads or opens
 * HomeActivity when a timer fires. Control enters at initView, reaches next() directly or through
 * agreeDialog(), and next() starts a fallback timer on mHandler. Config loading and next() can
 * finish in either order, so the isGetLASwitch and isLoaSplash flags let whichever finishes second
 * decide between loadSplash() and a shortened timer. Ad steps are guarded by adTimeoutHandler, and
 * toHome() is latched by isFirstOne so only the first caller navigates.
 */
package com.rh.clear.dusting.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import com.common.utils.ChannelHelper
import com.common.utils.PrefsHelper
import com.airbnb.lottie.LottieAnimationView
import com.androidx.plate.PlateTools
import com.androidx.plate.callback.WorkCallBack
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.core.CoreWorker
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.support.CreateManage
import com.lorvono.app.MainApplication
import com.agreement.store.AgreementStore
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.rh.clear.dusting.R
import com.pages.dialog.HomeActivity
import com.lorvono.app.base.BaseActivity
import com.net.api.ServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseActivity() {
    /**
     * Read from the launching intent's "index" extra in next() and passed unchanged to
     * HomeActivity.
     */
    private var index = 0
    private var isShowSplash = false


    override fun setLayoutId(): Int {
        return R.layout.qertm_swof_jfwvmr
    }

    /**
     * Takes one of three paths. If a marker already exists, consent is saved and next() runs at
     * once. Otherwise the oaid is requested: an empty oaid leads to the consent dialog, while a
     * non-empty one fetches series config and then checks the marker again.
     */
    override fun initView(savedInstanceState: Bundle?) {
        getAgreementList()
        if (PlateTools.isExistMarker()) {
            AgreementStore.saveAgreement(true)
            getZMAllConfig()
            next()
        } else {
            PlateTools.getOaid { oaid ->
                if (oaid.isNullOrEmpty()) {
                    getZMAllConfig()
                    agreeDialog()
                } else {
                    PlateTools.getSeriesConfig(object : WorkCallBack() {
                        override fun onFinish() {
                            // Passing true skips a second config request, because one has just
                            // finished.
                            getZMAllConfig(true)
                            if (PlateTools.isExistMarker()) {
                                AgreementStore.saveAgreement(true)
                                // Channels ending in "lm" or starting with "xxl-ks" skip initSDK
                                // but still run initWork. For example, "xxl-ks-01" gets only
                                // initWork.
                                if (!ChannelHelper.getChannel(this@SplashActivityZs)
                                        .endsWith("lm")
                                ) {
                                    if (!ChannelHelper.getChannel(this@SplashActivityZs)
                                            .startsWith("xxl-ks")
                                    ) {
                                        (MainApplication.CONTEXT as MainApplication).initSDK()
                                    }
                                }

                                (MainApplication.CONTEXT as MainApplication).initWork()
                                next()
                            } else {
                                agreeDialog()
                            }
                        }
                    })
                }
            }
        }
    }


    /**
     * When consent is already stored, this goes straight to next(). onAgree records consent in
     * both PlateTools and AgreementStore, and onDelay finishes the activity without reaching home.
     */
    fun agreeDialog() {
        if (AgreementStore.isAgree()) {
            next()
        } else {
            AgreementDialog.showAgreementDialog(this, object : AgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    PlateTools.setAgree(true)
                    AgreementStore.saveAgreement(true)
                    // Unlike the marker path in initView, "lm" and "xxl-ks" channels here run
                    // neither initSDK nor initWork.
                    if (!ChannelHelper.getChannel(this@SplashActivityZs)
                            .endsWith("lm")
                    ) {
                        if (!ChannelHelper.getChannel(this@SplashActivityZs)
                                .startsWith("xxl-ks")
                        ) {
                            // The click upload happens only when the "agreementDialogIsClick"
                            // preference is true.
                            if (PrefsHelper.getBoolean("agreementDialogIsClick")) {
                                PlateTools.uploadClickAgree()
                            }
                            (MainApplication.CONTEXT as MainApplication).initSDK()
                            (MainApplication.CONTEXT as MainApplication).initWork()
                        }
                    }
                    next()
                }

                override fun onDelay() {
                    finish()
                }
            })
        }
    }


    override fun initData() {

    }


    /**
     * This handler holds only the fallback goMain task, so removeCallbacks(mGoMainTask) cancels
     * the whole fallback.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private val mGoMainTask = Runnable {
        goMain()
    }
    /**
     * Kept separate so that clearing every ad timeout with removeCallbacksAndMessages(null) leaves
     * the fallback timer untouched.
     */
    private val adTimeoutHandler = Handler(Looper.getMainLooper())


    /**
     * The coroutine runs on the main dispatcher and is not tied to the activity. Null data returns
     * early, a non-200 code stores nothing, and any exception is swallowed, so previously saved
     * links remain. Protocol types 1, 2, 7 and 8 map to the four preference keys, other types are
     * ignored, and a later item of the same type overwrites an earlier one.
     */
    private fun getAgreementList() {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                var response = ServiceFactory(2).getService().getAgreementConfig()
                try {
                    val body = response.data ?: return@launch
                    if (response.code == 200) {
                        for (item in body) {
                            if (item?.protocolType != null && item?.protocolType == 1) {
                                PrefsHelper.set("privacy_agreement", item?.protocolUrl)
                            }
                            if (item?.protocolType != null && item?.protocolType == 2) {
                                PrefsHelper.set("user_agreement", item?.protocolUrl)
                            }
                            if (item?.protocolType != null && item?.protocolType == 7) {
                                PrefsHelper.set("sdk_list_agreement", item?.protocolUrl)
                            }
                            if (item?.protocolType != null && item?.protocolType == 8) {
                                PrefsHelper.set(
                                    "detailed_list_agreement",
                                    item?.protocolUrl
                                )
                            }
                        }
                    }
                } catch (_: Exception) {
                }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Starts account lookup and the non-"lm"/"xxl-ks" config path, shows the animation, and arms a
     * 5 s fallback to home in case config never finishes.
     */
    fun next() {
        getAllConfig()
        getAccountInfro()
        findViewById<LottieAnimationView>(R.id.iv_ani).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.iv_ani).playAnimation()

        setReportAndBj()

        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 5000L)
        // If config has already finished, the decision is made here. Otherwise isLoaSplash hands
        // it to getAllConfigFinish. With both switches on, an ad loads. If either is off, the 5 s
        // fallback is replaced by a 2 s one.
        if (isGetLASwitch) {
            isLoaSplash = false
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000L)
            }
        } else {
            isLoaSplash = true
        }
    }

    /**
     * Stores the values returned by the callback under the preference keys "ak", "sk" and
     * "appkey".
     */
    private fun getAccountInfro() {
        KeyInfro.getAcccount(
            "fcqlds",
            false,
            "lxrhjs",
            object : AccountCallBack {
                override fun zijieInfro(ak: String, sk: String) {
                    PrefsHelper.set("ak", ak)
                    PrefsHelper.set("sk", sk)
                }

                override fun jishuInfro(appkey: String) {
                    PrefsHelper.set("appkey", appkey)
                }
            })
    }


    fun goMain() {
        toHome()
    }

    /**
     * Its channel condition is the exact opposite of the early return in getZMAllConfig, so each
     * channel loads config through only one of the two methods.
     */
    private fun getAllConfig() {
        if (!ChannelHelper.getChannel(this).endsWith("lm")) {
            if (!ChannelHelper.getChannel(this).startsWith("xxl-ks")) { //普通渠道
                PlateTools.getSeriesConfig(object : WorkCallBack() {
                    override fun onFinish() {
                        PlateTools.uploadLaunchAndMark()
                        CoreWorker.init(applicationContext)

                        getAllConfigFinish()
                        CreateManage.requestCurrentTime()
                    }
                })
            }
        }
    }

    private var isGetLASwitch: Boolean = false
    private var isLoaSplash: Boolean = false

    // Only "lm" and "xxl-ks" channels load the config here; the others use getAllConfig
    fun getZMAllConfig(isRequest: Boolean = false) {
        if (!ChannelHelper.getChannel(this@SplashActivityZs).endsWith("lm")) {
            if (!ChannelHelper.getChannel(this@SplashActivityZs).startsWith("xxl-ks")) {
                return
            }
        }
        // true means the caller has just received series config, so the finishing steps run
        // without a new request.
        if (isRequest) {
            PlateTools.uploadLaunchAndMark()
            CoreWorker.init(applicationContext)
            getAllConfigFinish()
            CreateManage.requestCurrentTime()
        } else {
            PlateTools.getSeriesConfig(object : WorkCallBack() {
                override fun onFinish() {
                    PlateTools.uploadLaunchAndMark()
                    CoreWorker.init(applicationContext)
                    getAllConfigFinish()
                    CreateManage.requestCurrentTime()
                }
            })
        }
    }

    /**
     * Marks config as done. If next() has already run, this makes the same ad-or-2-s-timer choice
     * that next() would have made.
     */
    private fun getAllConfigFinish() {
        isGetLASwitch = true
        if (isLoaSplash) {
            if (PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff()) {
                loadSplash()
            } else {
                mHandler.removeCallbacks(mGoMainTask)
                mHandler.postDelayed(mGoMainTask, 2000L)
            }
        }
    }

    /**
     * toHome can be reached from the fallback timer, an ad close or an ad timeout, and this latch
     * lets only the first of these navigate.
     */
    private var isFirstOne = true


    /**
     * Type 0 shows the PLATE_TEN ad in the container, and type 1 shows PLATE_ZERO. The fallback
     * timer is cancelled first, so from this point only ad callbacks or adTimeoutHandler lead
     * home. Closing ad 0 chains to ad 1, and closing ad 1 goes home.
     */
    private fun loadSplash(type: Int = 0) {
        mHandler.removeCallbacks(mGoMainTask)
        CoreLuck.requestS(
            this, PlateTools.getPlateBeanByPID(
                PlateTools.decryption(if (type == 0) PlateTools.PLATE_TEN else PlateTools.PLATE_ZERO)
            ),
            findViewById<FrameLayout>(R.id.yxsy_dfomr), true, object : LuckStatusObserver() {
                override fun onClose() {
                    adTimeoutHandler.removeCallbacksAndMessages(null)
                    if (type == 0) {
                        loadSplash(1)
                    } else {
                        toHome()
                    }
                }

                // Clearing the timeout keeps a displayed ad from being cut off by the 5 s timer,
                // so only onClose moves on.
                override fun onShow() {
                    adTimeoutHandler.removeCallbacksAndMessages(null)
                    isShowSplash = true
                }
            })
        // Type 0 also issues a PLATE_ZERO request with no container and no observer, and it arms a
        // 5 s step to type 1. If neither ad shows, home opens after about 5 s plus 5 s.
        if (type == 0) {
            CoreLuck.requestS(
                this, PlateTools.getPlateBeanByPID(
                    PlateTools.decryption(
                        PlateTools.PLATE_ZERO
                    )
                ), null, true, null
            )
            adTimeoutHandler.removeCallbacksAndMessages(null)
            adTimeoutHandler.postDelayed({ loadSplash(1) }, 5000L)
        } else {
            adTimeoutHandler.removeCallbacksAndMessages(null)
            adTimeoutHandler.postDelayed({ toHome() }, 5000L)
        }
    }

    private fun setReportAndBj() {
        if (!PlateTools.isExistMarker()) {
            return
        }
    }

    /**
     * Sends the "clearactivity_action" broadcast before starting HomeActivity with tag "splash",
     * the saved index and fromTag 1 under CLEAR_TOP, then finishes the splash.
     */
    fun toHome() {
        if (isFirstOne) {
            isFirstOne = false
            MainApplication.CONTEXT.sendBroadcast(Intent("clearactivity_action"))
            val intent = Intent(this@SplashActivityZs, HomeActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("index", index)
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Clearing both handlers stops a pending timer from calling toHome after the activity is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        adTimeoutHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Back is consumed so the splash cannot be dismissed, while every other key keeps its default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


}
