/*
 * Tests the splash screen's three exits. Declining the agreement closes the app. A later start
 * goes home once the splash ad closes. A start with both switches off reaches home by the fallback
 * timer. splash() builds a fresh SplashActivityZs, and runUntil() pumps the main looper in 100 ms
 * virtual steps while network threads answer. startedHome() peeks at the started-activity queue
 * without consuming it, so it can be polled repeatedly.
 */
package com.rh.clear.dusting.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.agreement.store.AgreementStore
import com.androidx.plate.PlateTools
import com.pages.dialog.HomeActivity
import com.rh.clear.dusting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun splash(): SplashActivityZs =
        Robolectric.buildActivity(SplashActivityZs::class.java, Intent(app, SplashActivityZs::class.java)).setup().get()

    /** Lets the splash run (its network replies come on other threads) until cond holds. */
    private fun runUntil(activity: Activity, cond: () -> Boolean) {
        // Gives up after 20 s of wall time, and the final assert then fails the test.
        val end = System.currentTimeMillis() + 20_000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(cond())
    }

    private fun startedHome(activity: Activity) =
        shadowOf(activity).peekNextStartedActivity()?.component?.className == HomeActivity::class.java.name

    @Test
    fun decliningTheAgreementClosesTheApp() {
        val activity = splash()
        // Declining must finish the splash, store no agreement and start no other screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.agreement_decline).performClick()
        assertTrue(activity.isFinishing)
        assertFalse(AgreementStore.isAgree())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun laterStartSkipsTheDialogAndGoesHomeWhenTheSplashAdCloses() {
        // With the agreement already stored, no dialog is shown at all.
        AgreementStore.saveAgreement(true)
        val activity = splash()
        assertNull(ShadowDialog.getLatestDialog())
        val container = activity.findViewById<FrameLayout>(R.id.yxsy_dfomr)
        // The ad view is added to the container first and home starts later. The container must be
        // empty by then.
        runUntil(activity) { container.childCount > 0 }
        runUntil(activity) { startedHome(activity) }
        assertEquals(0, container.childCount)
    }

    @Test
    fun switchesOffGoHomeByTheFallbackTimer() {
        // Set before the splash is built, so its startup config already carries this channel.
        PlateTools.obtainBuilder().app_channel = "honorsd" // the stub server's config turns both switches off for it
        AgreementStore.saveAgreement(true)
        val activity = splash()
        val container = activity.findViewById<FrameLayout>(R.id.yxsy_dfomr)
        runUntil(activity) { startedHome(activity) }
        // The switch reads off, and the container never held an ad view, so the timer alone led
        // home.
        assertFalse(PlateTools.isTotalOnoff())
        assertEquals(0, container.childCount)
    }
}
