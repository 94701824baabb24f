/*
 * Runs the speed-test screen end to end under Robolectric. Tests start a test and let it finish
 * and save a record, stop one mid-run, and try to start without a network. setUp opens
 * NetSpeedActivity and keeps its single NetSpeedFragment. The helpers find views inside that
 * fragment, tap the start button after moving the clock, and pump the main looper until a
 * condition holds. NetSpeedHistory is the shared store that holds the saved record the tests read
 * back.
 */
package com.app.dialog.netspeed

import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.androidx.utils.PlateContextUtils
import com.rh.clear.dusting.R
import com.speedtest.core.viewmodel.SpeedTestViewModel
import com.widget.view.RingProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetSpeedFragmentTest {
    private lateinit var fragment: NetSpeedFragment

    @Before
    fun setUp() {
        // Set before the activity is built, so code that reaches the app context through
        // PlateContextUtils finds it.
        PlateContextUtils.setContext(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(NetSpeedActivity::class.java).setup().get()
        // single() fails setup if the activity holds no NetSpeedFragment or more than one.
        fragment = activity.supportFragmentManager.fragments.filterIsInstance<NetSpeedFragment>().single()
    }

    private fun <T : android.view.View> view(id: Int): T = fragment.requireView().findViewById(id)
    private fun text(id: Int) = view<TextView>(id).text.toString()
    /**
     * Resource id of the start button's current image; it tells the idle look from the running
     * one.
     */
    private fun icon() = shadowOf(view<ImageView>(R.id.vvujs_uptohbb_kewwjx).drawable).createdFromResId

    /** Taps the start button; ClickHelper ignores taps closer than 800 ms of real time. */
    private fun tap() {
        // Three seconds is far past that window, so repeated taps within one test are all
        // accepted.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        view<ImageView>(R.id.vvujs_uptohbb_kewwjx).performClick()
    }

    private fun waitFor(condition: () -> Boolean) {
        // The deadline is wall-clock time, not Robolectric time. The loop gives 50 ms of looper
        // time plus a 5 ms real sleep per round and stops when the condition holds or 20 000 ms
        // have passed. The final assert reports which of the two happened.
        val end = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            Thread.sleep(5)
        }
        assertTrue(condition())
    }

    @Test
    fun aRecreatedScreenHoldsOneFragment() {
        // recreate() destroys and rebuilds the activity. The count must stay 1, so a fragment
        // restored from saved state must not be added a second time.
        val activity = Robolectric.buildActivity(NetSpeedActivity::class.java).setup().recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<NetSpeedFragment>().size)
    }

    @Test
    fun testRunsToItsEndAndSavesOneRecord() {
        tap()
        // The state switches to the in-progress text as soon as the tap lands, before any result.
        assertEquals("测速中...", fragment.state)
        assertEquals(R.mipmap.lujd_sdxa_qbwzohw, icon())
        waitFor { NetSpeedHistory.getHistoryList().isNotEmpty() }

        // single() also checks that one run saved exactly one record.
        val record = NetSpeedHistory.getHistoryList().single()
        assertEquals("测速完成", ShadowToast.getTextOfLatestToast())
        assertTrue(record.nds.toInt() > 0)
        // Each result view must show the recorded text exactly as stored.
        assertEquals(text(R.id.iwnse_qcgy), record.nds)
        assertEquals(text(R.id.vzgvvu_ptghi_uvsosay), record.downSpeed)
        assertEquals(text(R.id.bviiu_jbdjb), record.downSpeed)
        assertTrue(record.downSpeed.toDouble() > 0)
        assertEquals(text(R.id.rfjailm_joxfr_dxndo), record.upSpeed)
        assertEquals(Build.MODEL, record.deviceName)
        assertTrue(record.createTime.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")))
        // The ring may move towards its final value over time. The test waits until its progress
        // is within 0.01 of the recorded download speed, then expects the idle state and icon
        // back.
        waitFor { Math.abs(view<RingProgressView>(R.id.wzhp_eubld_gczct).progress - record.downSpeed.toFloat()) < 0.01f }
        assertEquals("开始测速", fragment.state)
        assertEquals(R.mipmap.vqgfjl_mgnfi_oitutng, icon())
    }

    @Test
    fun pressingMidTestEndsIt() {
        tap()
        // Reads the step LiveData from the SpeedTestViewModel scoped to the fragment.
        val steps = ViewModelProviders.of(fragment as Fragment).get(SpeedTestViewModel::class.java)
            .getSpeedTestStepInfoMutableLiveData()
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        // Runs main-looper tasks one by one until the first step is posted, so the stop tap below
        // lands while a test is under way.
        while (steps.value == null) shadowOf(Looper.getMainLooper()).runOneTask()
        assertEquals(3, steps.value?.stepType)
        view<ImageView>(R.id.vvujs_uptohbb_kewwjx).performClick()

        assertEquals("开始测速", fragment.state)
        assertEquals(R.mipmap.vqgfjl_mgnfi_oitutng, icon())
        // Forty rounds of 100 ms looper time and 10 ms real sleep give queued work the chance to
        // run. The step must still be 3 afterwards and no record may be saved.
        repeat(40) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        assertEquals(3, steps.value?.stepType)
        assertTrue(NetSpeedHistory.getHistoryList().isEmpty())
    }

    @Test
    fun noNetworkShowsToastAndStaysIdle() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null active network info makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        tap()
        assertEquals("当前无网络，请连接网络", ShadowToast.getTextOfLatestToast())
        assertEquals("开始测速", fragment.state)
        assertEquals(R.mipmap.vqgfjl_mgnfi_oitutng, icon())
        // When the start is refused, no view model is ever created.
        assertNull(fragment.mSpeedViewModel)
    }
}
