/*
 * Exercises the privacy settings screen and the pages it opens. Tests cover permission rows that
 * reflect system state, the lock-screen row that needs storage permission and a live wallpaper,
 * and rows that depend on the manufacturer. They also cover feedback and update checks against a
 * local stub server, and the unregister and revoke flows. setUp stores the app context and fixes
 * the manufacturer, so the row counts are predictable. tap() moves the clock before each click,
 * and idleUntil pumps the looper while replies arrive. checkUpdate writes the channel meta-data
 * before it opens a fresh screen.
 */
package com.lorvono.dialog.settings

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.agreement.store.AgreementStore
import com.androidx.utils.PlateContextUtils
import com.androidx.utils.PlateMmkvUtils
import com.androidx.wall.PlateWallpaperService
import com.common.utils.NotificationHelper
import com.common.utils.VersionCompare
import com.junk.scanner.JunkScanner
import com.rh.clear.dusting.R
import com.rh.clear.dusting.ui.wb.WebActivity
import com.rh.clear.dusting.ui.web.WebAgreementActivity
import com.widget.dialog.PermissionDeniedDialog
import com.widget.dialog.VersionDialog
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PrivacySettingsTest {
    /**
     * The application Robolectric created for this test.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        PlateContextUtils.setContext(app)
        // A fixed manufacturer; manufacturerDecidesRowsAndCount later switches to a different one
        // to compare the rows.
        ShadowBuild.setManufacturer("OPPO")
    }

    private fun open() = Robolectric.buildActivity(PrivacySettingsActivity::class.java).setup()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.tap(id: Int) {
        // Three seconds of clock per tap keeps each click outside any quick-repeat window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        findViewById<View>(id).performClick()
    }

    @Test
    fun permissionRowsShowRealStateAndOpenSettings() {
        ShadowSettings.setCanDrawOverlays(false)
        // Overlay drawing is denied and battery optimisations are ignored for this package. The
        // row texts asserted next are expected to follow these settings.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
        val controller = open()
        val a = controller.get()
        assertEquals("去修复", a.text(R.id.khcdvv_gqiht_reubu))
        assertEquals("去修复", a.text(R.id.ffbejxx_okdfzs))
        assertEquals("已开启", a.text(R.id.tcliy_uglrav_ghnw))
        assertEquals("去开启", a.text(R.id.zfft_kwnhi_muciv))
        a.tap(R.id.lbdzap_twnku_hvidf)
        val notify = shadowOf(a).nextStartedActivity
        // The notification row opens the app's notification settings, passing the package name in
        // the standard extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", notify.action)
        assertEquals(app.packageName, notify.getStringExtra("android.provider.extra.APP_PACKAGE"))
        // 500 ms of looper time lets a delayed GuideActivity launch follow the settings page.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(GuideActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.tap(R.id.tgnx_tktec)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(a).nextStartedActivity.action)
        a.tap(R.id.pspgjh_crmympr_eoxnnbh)
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(a).nextStartedActivity.action)

        NotificationHelper.showNotification(app)
        ShadowSettings.setCanDrawOverlays(true)
        // After a notification is posted and overlay is allowed, pause and resume make both repair
        // rows re-read the state and show the fixed text.
        controller.pause().resume()
        assertEquals("已修复", a.text(R.id.khcdvv_gqiht_reubu))
        assertEquals("已修复", a.text(R.id.ffbejxx_okdfzs))
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertEquals("Notifa", nm.allNotifications.single().channelId)
    }

    @Test
    fun lockRowNeedsStorageThenTurnsOnWithTheAppsLiveWallpaper() {
        // Setting this marker key is what makes the lock row visible.
        PlateMmkvUtils.set(app.getString(R.string.key_marker), true)
        val a = open().get()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.dntw_mavwdpy_weriwug).visibility)
        assertEquals("去开启", a.text(R.id.uqrrej_xjhado_qqzqlqz))
        a.tap(R.id.ymmqihs_oxksv_hpayimb)
        // Without storage permission, the row shows PermissionDeniedDialog instead of going on.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDeniedDialog)
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        a.tap(R.id.ymmqihs_oxksv_hpayimb)
        // With the permission granted, the row asks for a result from the live-wallpaper picker,
        // pointing it at PlateWallpaperService.
        val wall = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wall.action)
        val service = ComponentName(app, PlateWallpaperService::class.java)
        assertEquals(service, wall.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT")
        // The wallpaper is really set to that service before RESULT_OK arrives. The row then reads
        // as on from the actual wallpaper state and disables itself.
        WallpaperManager.getInstance(app).setWallpaperComponent(service)
        shadowOf(a).receiveResult(wall, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("已开启", a.text(R.id.uqrrej_xjhado_qqzqlqz))
        assertFalse(a.findViewById<View>(R.id.ymmqihs_oxksv_hpayimb).isEnabled)
    }

    @Test
    fun manufacturerDecidesRowsAndCount() {
        val oppo = open().get()
        // The first manufacturer gives a count of 4 and hides the extra rows. The second gives 6
        // and shows both extra rows.
        assertEquals("4", oppo.text(R.id.kelwieb_frkgtwk))
        assertEquals(View.GONE, oppo.findViewById<View>(R.id.oqzsp_koanw).visibility)
        ShadowBuild.setManufacturer("Xiaomi")
        val mi = open().get()
        assertEquals("6", mi.text(R.id.kelwieb_frkgtwk))
        assertEquals(View.VISIBLE, mi.findViewById<View>(R.id.oqzsp_koanw).visibility)
        assertEquals(View.VISIBLE, mi.findViewById<View>(R.id.gaybb_ovhzgk).visibility)
        mi.tap(R.id.oqzsp_koanw)
        // The extra row sends that manufacturer's permission-editor action.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", shadowOf(mi).nextStartedActivity.action)
    }

    private fun checkUpdate(channel: String): Activity {
        // The channel is stored as application meta-data under "CHANNEL" before the screen opens
        // and reads it.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData =
            Bundle().apply { putString("CHANNEL", channel) }
        // Both shadows are cleared so idleUntil waits for this check's own answer and not an
        // earlier one.
        ShadowToast.reset()
        ShadowDialog.reset()
        val a = open().get()
        a.tap(R.id.itipmtw_zqav)
        idleUntil { ShadowToast.getTextOfLatestToast() != null || ShadowDialog.getLatestDialog() != null }
        return a
    }

    /** Runs the main looper until the server's answer has arrived and shown something (10 s at most). */
    private fun idleUntil(shown: () -> Boolean) {
        // The deadline is on the wall clock. On timeout the method returns quietly, and the
        // caller's assertions fail instead.
        val end = System.currentTimeMillis() + 10_000
        while (!shown() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun feedbackIsSentToTheServerAndBlankIsRefused() {
        val a = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // Blank text is refused before anything is sent.
        a.tap(R.id.feedback_submit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        // nanoTime makes the text unique on each run, so the last line of the stub file can only
        // come from this submission.
        val text = "清理后手机仍然很卡 ${System.nanoTime()}"
        a.findViewById<EditText>(R.id.feedback_text).setText(text)
        ShadowToast.reset()
        a.tap(R.id.feedback_submit)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
        // The stub server writes each submission as a quoted line at the end of
        // target/stub-server/feedback.txt.
        assertEquals("\"$text\"", File("target/stub-server/feedback.txt").readLines().last())
    }

    @Test
    fun updateCheckShowsDialogOnlyForNewerVersion() {
        // This channel is expected to be offered version 1.0.1, which opens the version dialog.
        // The other two channels get no dialog and only the up-to-date toast.
        checkUpdate("huawei")
        val dialog = ShadowDialog.getLatestDialog() as VersionDialog
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.xsgk_vyjv).text.toString())
        for (channel in listOf("official", "unknown")) {
            checkUpdate(channel)
            assertNull(ShadowDialog.getLatestDialog())
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun isUpdataComparesDottedNumbers() {
        // Versions are compared part by part as numbers. Because 9 < 10, "1.0.10" is newer even
        // though it sorts lower as text. "1.0" is not newer than "1.0.0", and "1.9.9" is older
        // than "2.0".
        assertTrue(VersionCompare.isUpdata("1.0.9", "1.0.10"))
        assertFalse(VersionCompare.isUpdata("1.0.0", "1.0"))
        assertFalse(VersionCompare.isUpdata("2.0", "1.9.9"))
    }

    private fun confirmAndExit(row: Int, dialogs: Int, toast: String) {
        JunkScanner.getInstance().setPush(true)
        AgreementStore.saveAgreement(true)
        // A second open activity lets the test check that every screen closes, not only this one.
        val other = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        val a = open().get()
        a.tap(row)
        // Each click confirms the newest dialog. Unregister needs two confirmations and revoke
        // needs one.
        repeat(dialogs) { ShadowDialog.getLatestDialog().findViewById<View>(R.id.zojpoky_uanwret_mwbn).performClick() }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // At 2900 ms the screen is still open. 100 ms later, at 3000 ms in all, push is off, the
        // agreement is revoked and both activities are finishing.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS)
        assertFalse(a.isFinishing)
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        assertFalse(JunkScanner.getInstance().getPush())
        assertFalse(AgreementStore.isAgree())
        assertTrue(a.isFinishing && other.isFinishing)
    }

    @Test
    fun unregisterAndRevokeTurnPushOffRefuseAgreementAndCloseAll() {
        // Both flows run in one test. confirmAndExit turns push back on and re-accepts the
        // agreement at its start, so the second flow begins from the same state.
        confirmAndExit(R.id.sincp_vtpryg_nslkc, 2, "已注销，3s后将自动退出应用")
        confirmAndExit(R.id.uplpa_nchyvm_lpaev, 1, "已撤销协议，3s后将自动退出应用")
    }

    @Test
    fun pushSwitchFlipsAndIsStored() {
        JunkScanner.getInstance().setPush(true)
        val a = open().get()
        val switch = a.findViewById<View>(R.id.pmelig_hguiwzk)
        // The switch starts from the stored push value.
        assertTrue(switch.isSelected)
        // Each click flips both the view's selected state and the stored push flag.
        switch.performClick()
        assertFalse(switch.isSelected || JunkScanner.getInstance().getPush())
        switch.performClick()
        assertTrue(switch.isSelected && JunkScanner.getInstance().getPush())
    }

    @Test
    fun agreementAndInfoRowsOpenTheirPages() {
        val a = open().get()
        // Each agreement row passes its key as the "url" extra to WebAgreementActivity.
        val rows = mapOf(R.id.elvd_exdfbko_mhzdls to "user_agreement", R.id.hbuy_hqhgss to "privacy_agreement",
            R.id.gedmm_yqjvtl_wmll to "sdk_list_agreement", R.id.cztpa_hutnm_jmeaeey to "detailed_list_agreement")
        for ((row, key) in rows) {
            a.tap(row)
            val intent = shadowOf(a).nextStartedActivity
            assertEquals(WebAgreementActivity::class.java.name, intent.component!!.className)
            assertEquals(key, intent.getStringExtra("url"))
        }
        a.tap(R.id.ghhgw_iozzf)
        assertEquals(WebActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.tap(R.id.nmzgpww_nbds)
        assertEquals(AboutActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        a.tap(R.id.wgobqn_mibbi_gccgd)
        assertEquals(FeedbackActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }
}
