/*
 * Drives HomeActivity under Robolectric and checks which activity each tab or home-screen entry
 * starts. Each test builds a fresh HomeActivity through home(). Before any tap that depends on
 * storage, allowStorage() sets the all-files-access app op. tap() reads the started intent by
 * popping Robolectric's started-activity queue. The tests also cover the junk-clean gate, which
 * scans before opening, the storage-permission round trip through receiveResult, and the speed-up
 * cool-down kept in PrefsHelper.
 */
package com.pages.dialog

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Process
import android.view.View
import com.common.utils.PrefsHelper
import com.garnonex.app.ui.HotIssueActivity
import com.garnonex.app.ui.ScanProgressActivity
import com.lorvono.app.clean.ClearFilesActivity
import com.lorvono.app.main.HomeFragment
import com.lorvono.dialog.settings.PrivacySettingsActivity
import com.rh.clear.dusting.R
import com.rh.clear.dusting.ui.wb.WebActivity
import com.tools.dialog.countdown.CountdownFragment
import com.torlebex.cgpia.gqgfbdncz.JunkCleanActivity
import com.torlebex.cgpia.gqgfbdncz.ProcessListActivity
import com.torlebex.cgpia.gqgfbdncz.ScanActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainWindowTest {
    /**
     * A getter, so each access reads the application Robolectric made for the current test rather
     * than one captured earlier.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs HomeActivity through create, start and resume with the "index" extra, which picks the
     * starting tab. The default 0 is the home tab, and 2 gives the countdown tab.
     */
    private fun home(index: Int = 0) =
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("index", index)).setup().get()

    /**
     * Registers an external storage dir and sets the MANAGE_EXTERNAL_STORAGE op for this uid and
     * package. MODE_ALLOWED grants access, while MODE_ERRORED makes the home screen ask first. A
     * test may call it again to change the answer.
     */
    private fun allowStorage(mode: Int = AppOpsManager.MODE_ALLOWED) {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager)
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.packageName, mode)
    }

    /**
     * Returns null when the click started nothing. nextStartedActivity consumes the intent, so the
     * next call sees only what was started after it.
     */
    private fun tap(activity: Activity, id: Int): Intent? {
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun indexExtraSelectsTheTab() {
        val activity = home(2)
        // single() also proves that exactly one fragment has been added so far.
        assertTrue(activity.supportFragmentManager.fragments.single() is CountdownFragment)
        assertTrue(activity.findViewById<View>(R.id.tab_countdown).isSelected)
        activity.findViewById<View>(R.id.tab_home).performClick()
        // After the switch more than one fragment may be attached, so the visible one is picked.
        assertTrue(activity.supportFragmentManager.fragments.single { it.isVisible } is HomeFragment)
    }

    @Test
    fun everyHomeEntryOpensItsScreen() {
        allowStorage()
        val activity = home()
        val entries = mapOf(
            R.id.rl_scan to ScanActivity::class.java, R.id.rl_speed_up to ProcessListActivity::class.java,
            R.id.rl_permission to PrivacySettingsActivity::class.java, R.id.ll_app_manager to ClearFilesActivity::class.java,
            R.id.ll_wifi_security to ScanProgressActivity::class.java, R.id.ll_phone_cooler to HotIssueActivity::class.java,
            R.id.iv_settings to PrivacySettingsActivity::class.java, R.id.ll_record_query to WebActivity::class.java
        )
        // All entries are tapped on one activity, and because tap() pops each intent, every
        // assertion sees only its own tap's screen. rl_permission and iv_settings both lead to
        // PrivacySettingsActivity.
        for ((id, screen) in entries) assertEquals(screen.name, tap(activity, id)!!.component!!.className)
        // A fresh activity, so the queue is empty. The permission entry passes type 2, while the
        // settings icon's type is not checked.
        assertEquals(2, tap(home(), R.id.rl_permission)!!.getIntExtra("type", 0))
    }

    @Test
    fun junkCleanOpensOnlyWhenTheScanFindsJunk() {
        allowStorage()
        // With nothing in the cache the scan finds no junk, so nothing starts and a toast shows
        // instead.
        assertNull(tap(home(), R.id.rl_junk_clean))
        assertEquals("暂无垃圾可清理", ShadowToast.getTextOfLatestToast())
        // 4096 bytes in the cache dir give the scan something to find, and a new HomeActivity then
        // opens JunkCleanActivity.
        File(app.cacheDir, "old.log").writeBytes(ByteArray(4096))
        assertEquals(JunkCleanActivity::class.java.name, tap(home(), R.id.rl_junk_clean)!!.component!!.className)
    }

    @Test
    fun storageIsAskedForFirstAndTheAnswerOpensTheScreen() {
        // MODE_ERRORED makes the scan entry start the system all-files-access settings screen
        // instead of ScanActivity.
        allowStorage(AppOpsManager.MODE_ERRORED)
        val activity = home()
        val ask = tap(activity, R.id.rl_scan)!!
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.action)
        // The grant is set before the result arrives, since the activity checks the op again when
        // the answer comes back and only then starts ScanActivity.
        allowStorage()
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null)
        assertEquals(ScanActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun speedUpIsRefusedWithinTenMinutesOfTheLast() {
        // A speed_time one minute ago is inside the ten-minute window, so the tap starts nothing
        // and only shows the toast.
        PrefsHelper.set("speed_time", System.currentTimeMillis() - 60_000)
        assertNull(tap(home(), R.id.rl_speed_up))
        assertEquals("您的手机状态已经很好了待会再来加速吧", ShadowToast.getTextOfLatestToast())
    }
}
