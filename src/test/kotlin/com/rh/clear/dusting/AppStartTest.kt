/*
 * Starts the app the way a launcher would and records screenshots along the way. shot() renders a
 * view into a bitmap and writes a PNG. nextScreen() pumps the main looper while background network
 * replies arrive. The single test chains these steps: it resolves the launcher activity, accepts
 * the agreement dialog, then waits for the splash to start HomeActivity and finish itself.
 */
package com.rh.clear.dusting

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.agreement.store.AgreementStore
import com.pages.dialog.HomeActivity
import com.rh.clear.dusting.ui.splash.SplashActivityZs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The README's start command: runs the app from its launcher as Android would, through the splash and the
 * agreement dialog onto the home screen, and saves a picture of each screen in target/screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The view must already be laid out, because its width and height size the bitmap, and a zero
     * size makes createBitmap throw. target/screens is relative to the working directory.
     */
    private fun shot(name: String, view: View) {
        val dir = File("target/screens").apply { mkdirs() }
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Runs the main looper's due work until the app starts another screen (network replies come on other threads). */
    private fun nextScreen(from: Activity): Intent {
        // Polls for up to 20 seconds of wall time. Each pass advances the main looper's clock 100
        // ms so timers fire, then sleeps 20 ms so other threads can post replies. The first
        // started intent is returned and consumed.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            shadowOf(from).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("no screen started")
    }

    @Test
    fun startsFromLauncherThroughAgreementOntoHome() {
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // single() fails unless exactly one activity answers MAIN/LAUNCHER, and its manifest class
        // name is put on the launch intent.
        val info = app.packageManager.queryIntentActivities(launch, 0).single().activityInfo
        val splash = Robolectric.buildActivity(SplashActivityZs::class.java, launch.setClassName(app, info.name)).setup().get()
        shot("1-splash", splash.window.decorView)

        // With no stored agreement, the splash shows the agreement dialog as soon as it is set up.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        shot("2-agreement", dialog.window!!.decorView)
        dialog.findViewById<View>(R.id.agreement_agree).performClick()
        // Agreeing is stored through AgreementStore at once, before the splash moves on.
        assertTrue(AgreementStore.isAgree())

        val home = nextScreen(splash)
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        // The splash finishes itself after starting home, so Back does not return to it.
        assertTrue(splash.isFinishing)
        // The home intent is built into a real activity only to photograph it.
        shot("3-home", Robolectric.buildActivity(HomeActivity::class.java, home).setup().get().window.decorView)
    }
}
