/*
 * Drives a settings screen that shows whether several system permissions are granted, sends the
 * user to the matching system page to grant them, and offers agreement pages, an update check,
 * feedback, and account-cancel flows. Most taps first go through loadInter, and the real action
 * runs only in the callback passed to it. Each permission row has a status label and a row view. A
 * get* method rereads the permission and sets the label text, the label's selected state and
 * whether the row is enabled. These methods run from onResume, onActivityResult and the EventBus
 * subscriber. Many system pages are followed 500 ms later by GuideActivity, posted on mHandler,
 * which onDestroy clears.
 */
package com.lorvono.dialog.settings

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.common.utils.AppInfo
import com.common.utils.ChannelHelper
import com.common.utils.ClickHelper
import com.common.utils.DeviceInfo
import com.common.utils.NotificationHelper
import com.common.utils.PermissionHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.common.utils.TextStyler
import com.common.utils.ToastUtils
import com.common.utils.UsageAccessHelper
import com.common.utils.VersionCompare
import com.androidx.plate.PlateTools
import com.androidx.utils.PlateInsideActivityUtil
import com.androidx.utils.PlateRomUtils
import com.androidx.wall.PlateWallMsg
import com.widget.dialog.DeleteUserDialog
import com.widget.dialog.PermissionDeniedDialog
import com.widget.dialog.UnregisterDialog
import com.widget.dialog.VersionDialog
import com.ads.loader.click
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.agreement.store.AgreementStore
import com.junk.scanner.JunkScanner
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import com.rh.clear.dusting.R
import com.rh.clear.dusting.ui.web.WebHelper
import com.lorvono.app.base.BaseActivity
import com.umeng.analytics.MobclickAgent
import com.model.bean.UpdateBean
import com.model.bean.VersionInfo
import com.net.api.ServiceFactory

import com.google.gson.Gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PrivacySettingsActivity : BaseActivity() {

    /**
     * Set once in initView from DeviceInfo and compared with exact, case-sensitive strings
     * throughout, so a value with different casing falls into the "other manufacturer" branches.
     */
    var manufacturer: String? = null
    /**
     * Request codes 1 to 4 are matched in onActivityResult, and each one refreshes the one row
     * whose system page was opened with it.
     */
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    /**
     * Carries the delayed GuideActivity launches posted after opening a system settings page;
     * onDestroy drops everything still queued here.
     */
    val mHandler:Handler = Handler(Looper.getMainLooper())
    /**
     * Used only for the delayed exit after an account cancel or agreement revoke; its pending task
     * is removed only by the task itself.
     */
    var mExitHandler:Handler = Handler(Looper.getMainLooper())
    var unRegistAccountDialog:UnregisterDialog? = null
    var deleteUserDialog: DeleteUserDialog?=null
    var versionDialog: VersionDialog? = null
    /**
     * Kept so onDestroy can cancel an update check still in flight when the screen closes.
     */
    private var updateCheckJob: Job? = null

    /**
     * Writes the "isFirst" preference as true on every pause, not only the first one.
     */
    override fun onPause() {
        super.onPause()
        PrefsHelper.set("isFirst", true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registration here is paired with unregister in onDestroy; without it onEvent never
        // receives lock-state messages.
        EventBus.getDefault().register(this)
        PrefsHelper.set("isFirst1", true)
        manufacturer = DeviceInfo.getManufacturer()
        // Builds one label from three appended segments, and each setForegroundColor call colors
        // the segment appended just before it, so only the middle "20%" uses the literal red.
        TextStyler.with(findViewById<TextView>(R.id.wrimr_bhgrr))
            .append("修复后预计提升")
            .setForegroundColor(resources.getColor(R.color.agveu_lvultpu))
            .append("20%").setForegroundColor(Color.parseColor("#F4422E"))
            .append("不卡慢")
            .setForegroundColor(resources.getColor(R.color.agveu_lvultpu))
            .create()
        var rl_main = findViewById<RelativeLayout>(R.id.jccsly_oupr)
        StatusBarHelper.setPaddingSmart(this, rl_main)
        StatusBarHelper.darkMode(this, false)

        var app_version = findViewById<TextView>(R.id.crkts_bnslqn)
        app_version.text = "V ${AppInfo.getAppVersionName()}"

        // The row is shown only when PlateTools.isExistMarker() is true and is removed from layout
        // (GONE) otherwise.
        if(PlateTools.isExistMarker()){
            findViewById<LinearLayout>(R.id.dntw_mavwdpy_weriwug).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.dntw_mavwdpy_weriwug).visibility = View.GONE
        }
        var frame_ad = findViewById<FrameLayout>(R.id.yxsy_dfomr)
        loadGGNative(this, frame_ad)

        // The toggle's selected state mirrors the stored push flag from JunkScanner when the
        // screen opens.
        findViewById<ImageButton>(R.id.pmelig_hguiwzk).isSelected  = JunkScanner.getInstance().getPush()
        // The flip and the save both happen inside the loadInter callback, so if that callback
        // never runs, neither the button nor the stored push flag changes. They stay in step
        // because the saved value is read back from the button after the flip.
        findViewById<ImageButton>(R.id.pmelig_hguiwzk).click {
            loadInter(this@PrivacySettingsActivity) {
                findViewById<ImageButton>(R.id.pmelig_hguiwzk).isSelected =
                    !findViewById<ImageButton>(R.id.pmelig_hguiwzk).isSelected

                JunkScanner.getInstance().setPush(findViewById<ImageButton>(R.id.pmelig_hguiwzk).isSelected)
            }
        }
        // This click and the ones below are wired through ClickHelper.doubleClick with an OnEvent.
        // Those handlers that log also send a short event name to MobclickAgent before the ad
        // call, so the event is counted even when the later action does not run.
        ClickHelper.doubleClick(findViewById<LinearLayout>(R.id.ghhgw_iozzf),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    loadInter(this@PrivacySettingsActivity) {
                        WebHelper.showWeb2(
                            this@PrivacySettingsActivity,
                            "https://beian.miit.gov.cn/#/Integrated/recordQuery",
                            "备案"
                        )
                    }
                }

            })
        // The update check itself starts only from the loadInter callback; see checkupdate for the
        // outcomes.
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.itipmtw_zqav),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "jcgx")
                    loadInter(this@PrivacySettingsActivity) { checkupdate() }
                }

            })
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.elvd_exdfbko_mhzdls),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "yhxy")
                    loadInter(this@PrivacySettingsActivity) {
                        WebHelper.showWeb1(
                            this@PrivacySettingsActivity,
                            "user_agreement",
                            "用户协议"
                        )
                    }
                }

            })
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.nmzgpww_nbds),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "gywm")
                    loadInter(this@PrivacySettingsActivity) {
                        startActivity(
                            Intent(
                                this@PrivacySettingsActivity,
                                AboutActivity::class.java
                            )
                        )
                    }
                }
            })
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.wgobqn_mibbi_gccgd),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "yjfk")
                    loadInter(this@PrivacySettingsActivity) {
                        startActivity(
                            Intent(
                                this@PrivacySettingsActivity,
                                FeedbackActivity::class.java
                            )
                        )
                    }
                }

            })
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.hbuy_hqhgss),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "ysxy")
                    loadInter(this@PrivacySettingsActivity) {
                        WebHelper.showWeb1(
                            this@PrivacySettingsActivity,
                            "privacy_agreement",
                            "隐私协议"
                        )
                    }
                }
            })
        // Account cancel is a two-step confirmation. This first dialog (mode 0) leads to
        // showUnRegistAccoutTwo, and only the second dialog's agree schedules the exit.
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.sincp_vtpryg_nslkc),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "zhzx")
                    loadInter(this@PrivacySettingsActivity) {
                        // The dialog is created once and reused on later taps.
                        if (unRegistAccountDialog == null) {
                            unRegistAccountDialog =
                                UnregisterDialog(this@PrivacySettingsActivity, 0);
                        }
                        // The listener is set again on every tap, which replaces the earlier one
                        // rather than adding a second.
                        unRegistAccountDialog!!.setSurekListen(object : UnregisterDialog.OnClickListen {
                            override fun onClickAgree() {
                                showUnRegistAccoutTwo()
                            }
                        })
                        unRegistAccountDialog!!.show()
                    }
                }
            })
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.gedmm_yqjvtl_wmll),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    loadInter(this@PrivacySettingsActivity) {
                        WebHelper.showWeb1(
                            this@PrivacySettingsActivity,
                            "sdk_list_agreement",
                            "第三方SDK列表"
                        )
                    }
                }
            })
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.cztpa_hutnm_jmeaeey),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    loadInter(this@PrivacySettingsActivity) {
                        WebHelper.showWeb1(
                            this@PrivacySettingsActivity,
                            "detailed_list_agreement",
                            "收集个人信息明示清单"
                        )
                    }
                }
            })
        // Revoking the agreement uses a single confirmation. Its sure button shows a toast and
        // posts the same exit task as account cancel, 3000 ms later.
        ClickHelper.doubleClick(findViewById<RelativeLayout>(R.id.uplpa_nchyvm_lpaev),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    MobclickAgent.onEvent(this@PrivacySettingsActivity, "cxxy")
                    loadInter(this@PrivacySettingsActivity) {
                        // Created on first use and then reused, like the cancel dialog.
                        if (deleteUserDialog == null) {
                            deleteUserDialog = DeleteUserDialog(this@PrivacySettingsActivity);
                        }

                        deleteUserDialog!!.setSureListen(object : DeleteUserDialog.OnClickListen {
                            override fun onClickSure() {
                                Toast.makeText(this@PrivacySettingsActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show();
                                // The exit is scheduled on mExitHandler, not mHandler. onDestroy
                                // only clears mHandler, so this posted task is not removed by it.
                                mExitHandler.postDelayed(mExitTask, 3000);
                            }
                        })
                        deleteUserDialog!!.show()
                    }
                }
            })
    }
    /**
     * Runs once after a 3000 ms delay from either exit confirmation. It first clears everything
     * pending on mExitHandler, so a second queued copy cannot run again. It then turns push off and
     * stores the agreement as not accepted before closing every activity, so both values are saved
     * before the app's screens go away.
     */
    private val mExitTask = Runnable {
        mExitHandler.removeCallbacksAndMessages(null);
        JunkScanner.getInstance().setPush(false)
        AgreementStore.saveAgreement(false)
        PlateInsideActivityUtil.getInstance()
            .popAllActivity();
    };
    /**
     * Every outcome other than "newer version available" shows the same latest-version toast. That
     * includes a non-200 code, null data, an empty configValue, a status other than 1, and any
     * exception thrown in the try block while the screen is open.
     */
    internal fun checkupdate() {
        val update = UpdateBean()
        // The request carries a fixed source tag, the channel read from ChannelHelper, and a fixed
        // config key.
        update.appSource = "fcqlds"
        update.channelName = ChannelHelper.getChannel(this)
        update.configKey = "version_message_info"
        // The job is kept in updateCheckJob. The scope uses the main dispatcher, so the dialog and
        // the toasts are created on the main thread.
        updateCheckJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = ServiceFactory(2).getService()
                val baseResponse = apiService.getUpdate(update);
                val config = baseResponse.data
                // The response counts only when its code is exactly 200 and it carries a data
                // object; either failure falls to the outer else and its toast.
                if (baseResponse.code == 200 && config != null) {
                    var info: String? = null
                    if (!config.configValue.isNullOrEmpty()) {
                        info = config.configValue
                        // configValue holds a JSON string that Gson maps onto VersionInfo.
                        // Malformed JSON throws and ends in the catch block.
                        val bean = Gson().fromJson(info, VersionInfo::class.java)
                        if (config.status == 1) {
                            // If Gson returns null, or the parsed bean has no versionId, neither
                            // the dialog nor a toast appears, even though status was 1.
                            if (bean != null) {
                                bean.versionId?.let {
                                    // The installed version name is compared with versionId. For
                                    // example, installed "1.0.2" against versionId "1.0.3" takes
                                    // the dialog branch when isUpdata returns true for that pair,
                                    // and otherwise the latest-version toast shows.
                                    if (VersionCompare.isUpdata(AppInfo.getAppVersionName(), it)) {
                                        // A new dialog replaces any earlier one in versionDialog
                                        // on each positive check. The !! on body, URL and
                                        // mustUpdate throw when any of them is null, which ends in
                                        // the catch block.
                                        versionDialog = VersionDialog(
                                            this@PrivacySettingsActivity,
                                            it,
                                            bean.versionBody!!,
                                            bean.downloadUrl!!,
                                            bean.mustUpdate!!
                                        )
                                        versionDialog!!.show()
                                    } else {
                                        ToastUtils.showShort("您已是最新版本")
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showShort("您已是最新版本")
                        }
                    } else {
                        ToastUtils.showShort("您已是最新版本")
                    }
                } else {
                    ToastUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                // A check cancelled by closing the screen shows nothing.
                if (isActive) ToastUtils.showShort("您已是最新版本")
            }
        }

    }
    /**
     * Second step of account cancel, in mode 1, built once and reused. Its agree button shows the
     * exit toast and posts mExitTask on mExitHandler after 3000 ms.
     */
    fun showUnRegistAccoutTwo() {
        if(unRegistAccountDialogTwo == null){
            unRegistAccountDialogTwo = UnregisterDialog(this, 1);
        }

        unRegistAccountDialogTwo!!.setSurekListen(object : UnregisterDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(
                    this@PrivacySettingsActivity,
                    "已注销，3s后将自动退出应用",
                    Toast.LENGTH_SHORT
                ).show();
                mExitHandler.postDelayed(mExitTask, 3000);
            }
        })
        unRegistAccountDialogTwo!!.show();

    }
    private var unRegistAccountDialogTwo: UnregisterDialog? = null
    override fun initData() {
        // The back icon closes only this screen; it does not start the delayed exit.
        findViewById<ImageView>(R.id.lqgwpgz_nwzm_sbhc).setOnClickListener {
            finish()
        }

        // Lock-screen row. The result is not read here. It arrives later through onEvent or the
        // getbz refresh on resume.
        findViewById<LinearLayout>(R.id.ymmqihs_oxksv_hpayimb)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    // When PlateRomUtils.isVivo() is true, the storage permission request is
                    // skipped and the lock setup opens right after the ad callback.
                    if (PlateRomUtils.isVivo()) {
                        loadInter(this@PrivacySettingsActivity
                        ) {
                            PlateTools.insideOpenWall(
                                this@PrivacySettingsActivity,
                                false
                            );
                        }
                    } else {
                        // On other devices READ_EXTERNAL_STORAGE has to be granted through
                        // SoulPermission first. Only the granted path reaches the ad and
                        // insideOpenWall.
                        SoulPermission.getInstance().checkAndRequestPermissions(
                            Permissions.build(
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ),
                            object : CheckRequestPermissionsListener {
                                override fun onAllPermissionOk(allPermissions: Array<Permission>) {
                                    loadInter(this@PrivacySettingsActivity
                                    ) {
                                        PlateTools.insideOpenWall(
                                            this@PrivacySettingsActivity,
                                            false
                                        );
                                    }
                                }

                                // A refusal shows the denied dialog in mode 1 and opens nothing
                                // else.
                                override fun onPermissionDenied(refusedPermissions: Array<Permission>) {

                                    PermissionDeniedDialog(
                                        this@PrivacySettingsActivity,
                                        1
                                    ).show()
                                }
                            }
                        )

                    }
                }

            })



        // The notification row reads the flags cached by the last getStatu, so it depends on
        // getStatu having run in onResume first.
        findViewById<LinearLayout>(R.id.lbdzap_twnku_hvidf)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadInter(this@PrivacySettingsActivity) { getNotification() }

                }

            })
        // Floating-window row. Each branch opens a permission page, and GuideActivity is scheduled
        // on top of it after 500 ms.
        findViewById<LinearLayout>(R.id.tgnx_tktec)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadInter(this@PrivacySettingsActivity) {

                        // On the manufacturer tested here, the screen uses that vendor's manager
                        // page instead of the generic floating-window request.
                        if (manufacturer == "vivo") {
                            PermissionHelper.goVivoMainager(this@PrivacySettingsActivity)
                            // return@loadInter leaves only the callback lambda. For a model whose
                            // name contains this string, the vendor page opens but no guide screen
                            // is scheduled.
                            if (Build.MODEL.contains("vivo Y55")) {
                                return@loadInter
                            }
                        } else {
                            PermissionHelper.requestFloatPermission(this@PrivacySettingsActivity)
                        }
                        // The 500 ms delay on mHandler gives the settings page time to come up
                        // before GuideActivity starts on top of it; onDestroy removes the launch
                        // if the screen dies first.
                        mHandler.postDelayed(
                            {
                                startActivity(
                                    Intent(
                                        this@PrivacySettingsActivity,
                                        GuideActivity::class.java
                                    )
                                )
                            }, 500
                        );

                    }

                }

            })
        // Background-start row. Only the two manufacturers tested here open a vendor page, and for
        // any other value only the guide launch remains, though onResume hides this row for those
        // devices.
        findViewById<LinearLayout>(R.id.oqzsp_koanw)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadInter(this@PrivacySettingsActivity) {
                        if (manufacturer == "Xiaomi") {
                            PermissionHelper.goMiMainager(this@PrivacySettingsActivity)
                        }
                        if (manufacturer == "vivo") {
                            PermissionHelper.goVivoMainager(this@PrivacySettingsActivity)
                            if (Build.MODEL.contains("vivo Y55")) {
                                return@loadInter
                            }
                        }
                        mHandler.postDelayed(
                            {
                                startActivity(
                                    Intent(
                                        this@PrivacySettingsActivity,
                                        GuideActivity::class.java
                                    )
                                )
                            }, 500
                        );
                    }
                }
            })
        // Lock-screen display row. It has the same manufacturer branching and model early-exit as
        // the background-start row above, and onResume hides it on other manufacturers.
        findViewById<LinearLayout>(R.id.gaybb_ovhzgk)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    loadInter(this@PrivacySettingsActivity) {

                        if (manufacturer == "Xiaomi") {
                            PermissionHelper.goMiMainager(this@PrivacySettingsActivity);
                        }
                        if (manufacturer == "vivo") {
                            PermissionHelper.goVivoMainager(this@PrivacySettingsActivity);
                            if (Build.MODEL.contains("vivo Y55")) {
                                return@loadInter
                            }
                        }
                        mHandler.postDelayed(
                            {
                                startActivity(
                                    Intent(
                                        this@PrivacySettingsActivity,
                                        GuideActivity::class.java
                                    )
                                )
                            }, 500
                        );

                    }

                }
            })
        // Battery row; the system dialog result comes back under REQUEST_BACKRUN and refreshes the
        // row through getWhite.
        findViewById<LinearLayout>(R.id.jfhab_lvfd_wbhupwz)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    loadInter(this@PrivacySettingsActivity) { requestIgnoreBatteryOptimizations() }

                }

            })
        // Usage-access row. It opens the system usage-access list with
        // RESULT_ACTION_USAGE_ACCESS_SETTINGS, so returning from it calls getUsage.
        ClickHelper.doubleClick(findViewById<LinearLayout>(R.id.pspgjh_crmympr_eoxnnbh),
            object : ClickHelper.OnEvent {
                override fun onEventClick() {
                    loadInter(this@PrivacySettingsActivity) {
                        val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                        startActivityForResult(intent, RESULT_ACTION_USAGE_ACCESS_SETTINGS)
                        mHandler.postDelayed(
                            {
                                startActivity(
                                    Intent(
                                        this@PrivacySettingsActivity,
                                        GuideActivity::class.java
                                    )
                                )
                            }, 500
                        );
                    }
                }
            })
        // Usage access is checked here once and again in onActivityResult, but not in onResume,
        // unlike the other rows.
        getUsage()
    }

    /**
     * Access counts as granted only when both helper checks return true; if either one is false,
     * the row shows "go enable" and stays tappable.
     */
    private fun getUsage() {
        val hasPermission: Boolean =
            UsageAccessHelper.isNoOption(this) && UsageAccessHelper.isStatAccessPermissionSet(this);
        // In the granted state the row is disabled, so a plain click listener on it no longer
        // fires until a later refresh enables it again.
        if (hasPermission) {
            findViewById<TextView>(R.id.zfft_kwnhi_muciv).setText("已开启");
            findViewById<TextView>(R.id.zfft_kwnhi_muciv).isSelected = (true);
            findViewById<LinearLayout>(R.id.pspgjh_crmympr_eoxnnbh).isEnabled = (false);
        } else {
            findViewById<TextView>(R.id.zfft_kwnhi_muciv).setText("去开启");
            findViewById<TextView>(R.id.zfft_kwnhi_muciv).isSelected = (false);
            findViewById<LinearLayout>(R.id.pspgjh_crmympr_eoxnnbh).isEnabled = (true);
        }
    }

    /**
     * All status rows are refreshed on every resume, so returning from a system page updates them
     * even when no activity result arrives.
     */
    override fun onResume() {
        super.onResume()

        //  根据厂商设置开关数量
        //  根据厂商隐藏一些界面
        if (manufacturer != "Xiaomi" && manufacturer != "vivo") {
            // For any manufacturer other than the two tested above, the count label becomes 4 and
            // both vendor-only rows are hidden, whichever inner branch runs. The two tested
            // manufacturers get 6 with both rows visible.
            if (manufacturer == "OPPO") {
                findViewById<TextView>(R.id.kelwieb_frkgtwk).setText("4");
                findViewById<LinearLayout>(R.id.oqzsp_koanw).visibility = (View.GONE);
                findViewById<LinearLayout>(R.id.gaybb_ovhzgk).visibility = (View.GONE);
            } else {
                findViewById<TextView>(R.id.kelwieb_frkgtwk).setText("4");
                findViewById<LinearLayout>(R.id.gaybb_ovhzgk).visibility = (View.GONE);
                findViewById<LinearLayout>(R.id.oqzsp_koanw).visibility = (View.GONE);
            }
        } else {
            findViewById<TextView>(R.id.kelwieb_frkgtwk).setText("6");
            findViewById<LinearLayout>(R.id.gaybb_ovhzgk).visibility = (View.VISIBLE);

            findViewById<LinearLayout>(R.id.oqzsp_koanw).visibility = (View.VISIBLE);
        }
        // Visibility is set before the status methods run. The vendor-only rows are filled in only
        // for the manufacturers whose row pair is shown.
        getStatu()         //  通知权限状态设置
        if (manufacturer == "vivo") {   //  悬浮窗权限状态设置
            getVivo()
        } else {
            getFloat()
        }
        //  小米后台
        if (manufacturer == "Xiaomi") {
            getMiStatu()
            getMiSp()
        }
        if (manufacturer == "vivo") {
            getVivoHt()
            getVivoSp()
        }
        //  电池优化权限设置
        getWhite()
        //  锁屏权限设置
        getbz()


    }

    /**
     * Reads the lock-screen state from PermissionHelper.isLockEnabled and disables the row once it
     * reports enabled.
     */
    private fun getbz() {
        if (PermissionHelper.isLockEnabled(this@PrivacySettingsActivity)) {
            findViewById<TextView>(R.id.uqrrej_xjhado_qqzqlqz).setText("已开启");
            findViewById<LinearLayout>(R.id.ymmqihs_oxksv_hpayimb).setEnabled(false);
            findViewById<TextView>(R.id.uqrrej_xjhado_qqzqlqz).setSelected(true);
        } else {
            findViewById<TextView>(R.id.uqrrej_xjhado_qqzqlqz).setText("去开启");
            findViewById<LinearLayout>(R.id.ymmqihs_oxksv_hpayimb).setEnabled(true);
            findViewById<TextView>(R.id.uqrrej_xjhado_qqzqlqz).setSelected(false);
        }
    }

    //  收到锁屏变化通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(wallMsg: PlateWallMsg) {
        // Only messages of type PlateTools.WALL_REQUEST are handled. The two analytics events
        // record whether the lock feature ended up enabled or not.
        if (wallMsg.getMsgType() == PlateTools.WALL_REQUEST) {
            // Only the enabled result touches the views. A disabled result only logs an event and
            // leaves the row as it was.
            if (PermissionHelper.isLockEnabled(
                    this@PrivacySettingsActivity
                )
            ) {
                findViewById<TextView>(R.id.uqrrej_xjhado_qqzqlqz).setText("已开启");
                findViewById<LinearLayout>(R.id.ymmqihs_oxksv_hpayimb).setEnabled(false);
                findViewById<TextView>(R.id.uqrrej_xjhado_qqzqlqz).setSelected(true);

                MobclickAgent.onEvent(this@PrivacySettingsActivity, "yy");
            } else {
                MobclickAgent.onEvent(this@PrivacySettingsActivity, "fh");
            }
        }
    }

    /**
     * Opens the app's notification settings only when something is off. If both cached flags are
     * true, the tap does nothing, though getStatu has then already disabled the row.
     */
    fun getNotification() {
        //  根据版本和通知变化渠道引导到不同页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, a blocked channel counts as off even when app-level
            // notifications are on.
            if (!notificationEnabled || !channelEnabled) {
                val intent = Intent()

                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                // This extra key is the platform's Settings.EXTRA_APP_PACKAGE string, which the
                // notification settings page reads on newer releases.
                intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName())

                startActivityForResult(intent, REQUEST_NOTIFA)

                mHandler.postDelayed(
                    {
                        startActivity(
                            Intent(
                                this@PrivacySettingsActivity,
                                GuideActivity::class.java
                            )
                        )
                    }, 500
                );

            }
        } else {
            if (!notificationEnabled) {
                val intent = Intent()

                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS")

                // Older releases read the package and uid under these plain keys instead.
                intent.putExtra("app_package", getPackageName())
                intent.putExtra("app_uid", getApplicationInfo().uid)
                startActivityForResult(intent, REQUEST_NOTIFA)
                mHandler.postDelayed(
                    {
                        startActivity(
                            Intent(
                                this@PrivacySettingsActivity,
                                GuideActivity::class.java
                            )
                        )
                    }, 500
                );
            }
        }
    }

    /**
     * Cached by getStatu and read by getNotification; both start false until the first onResume.
     */
    private var notificationEnabled: Boolean = false
    /**
     * Updated only on API 26 and later; below that it stays false and is never read.
     */
    private var channelEnabled: Boolean = false
    /**
     * Both cached flags are refreshed here before the row is updated. On API 26 and later the row
     * shows fixed only when notifications and the "Notifa" channel are both enabled; for example,
     * enabled notifications with a disabled channel still show "go fix".
     */
    private fun getStatu() {
        //  根据通知权限设置
        notificationEnabled = NotificationHelper.areNotificationsEnabled(this@PrivacySettingsActivity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelEnabled =
                NotificationHelper.checkNotificationsChannelEnabled(this@PrivacySettingsActivity, "Notifa")
            if (notificationEnabled && channelEnabled) {
                findViewById<TextView>(R.id.khcdvv_gqiht_reubu).setText("已修复")
                findViewById< LinearLayout>(R.id.lbdzap_twnku_hvidf).isEnabled = (false)
                findViewById< TextView>(R.id.khcdvv_gqiht_reubu).isSelected = (true)
            } else {
                findViewById< TextView>(R.id.khcdvv_gqiht_reubu).setText("去修复")
                findViewById< LinearLayout>(R.id.lbdzap_twnku_hvidf).isEnabled = (true)
                findViewById< TextView>(R.id.khcdvv_gqiht_reubu).isSelected = (false)
            }
        } else {
            // Any exception in the pre-26 branch is swallowed, leaving the row as it was.
            try {
                if (notificationEnabled) {
                    findViewById< TextView>(R.id.khcdvv_gqiht_reubu).setText("已修复")
                    findViewById< LinearLayout>(R.id.lbdzap_twnku_hvidf).isEnabled = (false)
                    findViewById< TextView>(R.id.khcdvv_gqiht_reubu).isSelected = (true)
                } else {
                    findViewById< TextView>(R.id.khcdvv_gqiht_reubu).setText("去修复")
                    findViewById< LinearLayout>(R.id.lbdzap_twnku_hvidf).isEnabled = (true)
                    findViewById< TextView>(R.id.khcdvv_gqiht_reubu).isSelected = (false)
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Generic floating-window check for every device except the one manufacturer that uses
     * getVivo.
     */
    private fun getFloat() {
        if (PermissionHelper.checkFloatPermission(this@PrivacySettingsActivity)) {
            findViewById< TextView>(R.id.ffbejxx_okdfzs).setText("已修复");
            findViewById< LinearLayout>(R.id.tgnx_tktec).isEnabled =(false);
            findViewById< TextView>(R.id.ffbejxx_okdfzs).isSelected =(true);
        } else {
            findViewById< TextView>(R.id.ffbejxx_okdfzs).setText("去修复");
            findViewById< LinearLayout>(R.id.tgnx_tktec).isEnabled =(true);
            findViewById< TextView>(R.id.ffbejxx_okdfzs).isSelected =(false);
        }
    }

    /**
     * The status is read twice, once per comparison. 1 means not granted and 0 means granted, and
     * any other value leaves the row unchanged.
     */
    private fun getVivo() {
        if (PermissionHelper.getFloatPermissionStatus(
                this@PrivacySettingsActivity
            ) == 1
        ) {
            findViewById< TextView>(R.id.ffbejxx_okdfzs).setText("去修复");
            findViewById< LinearLayout>(R.id.tgnx_tktec).isEnabled =(true);
            findViewById< TextView>(R.id.ffbejxx_okdfzs).isSelected =(false);
        } else if (PermissionHelper.getFloatPermissionStatus(
                this@PrivacySettingsActivity
            ) == 0
        ) {
            findViewById< TextView>(R.id.ffbejxx_okdfzs).setText("已修复");
            findViewById< LinearLayout>(R.id.tgnx_tktec).isEnabled =(false);
            findViewById< TextView>(R.id.ffbejxx_okdfzs).isSelected =(true);
        }
    }

    /**
     * Lock-screen display row, called only for the manufacturer checked before it in onResume; it
     * writes the same views as getVivoSp.
     */
    private fun getMiSp() {
        if (!PermissionHelper.canShowLockView(this@PrivacySettingsActivity)) {
            findViewById<TextView>(R.id.wpbp_rpnlfmu).setText("去开启");
            findViewById< LinearLayout>(R.id.gaybb_ovhzgk).isEnabled =(true);
            findViewById< TextView>(R.id.wpbp_rpnlfmu).isSelected =(false);
        } else {
            findViewById< TextView>(R.id.wpbp_rpnlfmu).setText("已开启");
            findViewById< LinearLayout>(R.id.gaybb_ovhzgk).isEnabled =(false);
            findViewById< TextView>(R.id.wpbp_rpnlfmu).isSelected =(true);
        }
    }

    /**
     * Only a status of exactly 1 means not granted; any other value, including error codes, shows
     * the row as enabled.
     */
    private fun getVivoSp() {
        if (PermissionHelper.getVivoLockStatus(this@PrivacySettingsActivity) == 1) {
            findViewById< TextView>(R.id.wpbp_rpnlfmu).setText("去开启");
            findViewById< LinearLayout>(R.id.gaybb_ovhzgk).isEnabled =(true);
            findViewById< TextView>(R.id.wpbp_rpnlfmu).isSelected =(false);
        } else {
            findViewById< TextView>(R.id.wpbp_rpnlfmu).setText("已开启");
            findViewById< LinearLayout>(R.id.gaybb_ovhzgk).isEnabled =(false);
            findViewById< TextView>(R.id.wpbp_rpnlfmu).isSelected =(true);
        }
    }

    /**
     * Background-start row for the first tested manufacturer; it shares its views with getVivoHt,
     * and onResume calls at most one of them.
     */
    private fun getMiStatu() {
        if (!PermissionHelper.canBackgroundStart(this@PrivacySettingsActivity)) {
            findViewById< TextView>(R.id.wilz_ypemwu).setText("去开启");
            findViewById< LinearLayout>(R.id.oqzsp_koanw).isEnabled =(true);
            findViewById< TextView>(R.id.wilz_ypemwu).isSelected =(false);
        } else {
            findViewById< TextView>(R.id.wilz_ypemwu).setText("已开启");
            findViewById< LinearLayout>(R.id.oqzsp_koanw).isEnabled =(false);
            findViewById< TextView>(R.id.wilz_ypemwu).isSelected =(true);
        }
    }

    /**
     * A status of 1 means background start is blocked; every other value is shown as enabled.
     */
    private fun getVivoHt() {
        if (PermissionHelper.getvivoBgStartActivityPermissionStatus(
                this@PrivacySettingsActivity
            ) == 1
        ) {
            findViewById< TextView>(R.id.wilz_ypemwu).setText("去开启");
            findViewById< LinearLayout>(R.id.oqzsp_koanw).isEnabled =(true);
            findViewById< TextView>(R.id.wilz_ypemwu).isSelected =(false);
        } else {
            findViewById< TextView>(R.id.wilz_ypemwu).setText("已开启");
            findViewById< LinearLayout>(R.id.oqzsp_koanw).isEnabled =(false);
            findViewById< TextView>(R.id.wilz_ypemwu).isSelected =(true);
        }
    }

    /**
     * Battery row: it reads as enabled only when the system already ignores battery optimizations
     * for this app.
     */
    private fun getWhite() {
        if (!PermissionHelper.isIgnoringBatteryOptimizations(this@PrivacySettingsActivity)) {
            findViewById< TextView>(R.id.tcliy_uglrav_ghnw).setText("去开启");
            findViewById< LinearLayout>(R.id.jfhab_lvfd_wbhupwz).isEnabled =(true);
            findViewById< TextView>(R.id.tcliy_uglrav_ghnw).isSelected =(false);
        } else {
            findViewById< TextView>(R.id.tcliy_uglrav_ghnw).setText("已开启");
            findViewById< LinearLayout>(R.id.jfhab_lvfd_wbhupwz).isEnabled =(false);
            findViewById< TextView>(R.id.tcliy_uglrav_ghnw).isSelected =(true);
        }
    }

    /**
     * Asks the system to drop battery optimization for this app in a dialog; the result comes back
     * under REQUEST_BACKRUN.
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // This action needs a package: URI that names the app; the dialog applies to the
            // package given here.
            intent.data = Uri.parse("package:" + getPackageName());
            startActivityForResult(intent, REQUEST_BACKRUN);
        } catch (e: java.lang.Exception) {
            // A failure to start the dialog is only logged, so no result comes back and the row
            // updates only on the next resume.
            e.printStackTrace();
        }
    }

    /**
     * resultCode and data are ignored, because each branch reads the real permission state again
     * instead of trusting what the settings page returned.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            // Any exception from the base call or a refresh is swallowed, so a failed refresh
            // leaves the row as it was.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_NOTIFA) {
                getStatu();
            } else if (requestCode == REQUEST_BACKRUN) {
                getWhite();
            } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
                getbz()
            } else if (requestCode == RESULT_ACTION_USAGE_ACCESS_SETTINGS) {
                getUsage()
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Cleanup on destroy: the EventBus unregister mirrors the register in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling here makes isActive false inside checkupdate's catch, so a check cut short
        // shows no toast.
        updateCheckJob?.cancel()
        // Removes pending GuideActivity launches so none start after the screen is gone.
        // mExitHandler is not cleared here.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The layout resource this screen uses for its views, returned to BaseActivity through this
     * override.
     */
    override fun setLayoutId(): Int {
        return R.layout.qyndajw_japovhn
    }
}
