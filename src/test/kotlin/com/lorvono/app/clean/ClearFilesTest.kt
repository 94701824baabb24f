/*
 * Runs the file-cleaning screen against real files in Robolectric's external storage directory.
 * file() creates files of exact sizes. scan() opens ClearFilesActivity with a type extra and pumps
 * the main looper until the scanning view hides or 10 s pass. The tests then select rows, press
 * clean and confirm the dialog. finishAnimation follows the chain of started activities, first the
 * animation screen and then the completion screen, checking the type and size extras passed along.
 * One test swaps the RxJava IO scheduler for a TestScheduler so it controls when the scan ends.
 */
package com.lorvono.app.clean

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.androidx.utils.PlateContextUtils
import com.common.utils.PrefsHelper
import com.lorvono.dialog.complete.CleaningCompleteActivity
import com.rh.clear.dusting.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ClearFilesTest {
    /**
     * A getter, so the directory is looked up again on every use.
     */
    private val root get() = Environment.getExternalStorageDirectory()

    @Before
    fun setUp() {
        PlateContextUtils.setContext(RuntimeEnvironment.getApplication())
    }

    private fun file(name: String, size: Long) = File(root, name).apply {
        parentFile!!.mkdirs()
        // setLength gives the file an exact byte size without writing content. For example, 30L
        // shl 20 is 31 457 280 bytes, or 30 MiB.
        RandomAccessFile(this, "rw").use { it.setLength(size) }
    }

    private fun scan(type: Int): ClearFilesActivity {
        val activity = Robolectric.buildActivity(ClearFilesActivity::class.java,
            Intent().putExtra("type", type)).setup().get()
        // Ten seconds in nanoseconds, measured on the wall clock.
        val end = System.nanoTime() + 10_000_000_000
        // The scanning view stays visible while the scan runs; the loop stops once it hides.
        while (activity.findViewById<View>(R.id.zrfy_lhteqb).visibility == View.VISIBLE && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun clean(activity: ClearFilesActivity) {
        // Lets one second of delayed main-looper work run before the clean button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.findViewById<View>(R.id.crpb_tnzsrz_pzaj).performClick()
    }

    /** Runs CleanAnimActivity from the delete and CleaningCompleteActivity after it; returns the title. */
    private fun finishAnimation(activity: ClearFilesActivity, type: Int, size: String): String {
        val animIntent = shadowOf(activity).nextStartedActivity
        assertEquals(CleanAnimActivity::class.java.name, animIntent.component!!.className)
        assertEquals(type, animIntent.getIntExtra("type", 0))
        assertEquals(size, animIntent.getStringExtra("rubbishNumber"))
        val anim = Robolectric.buildActivity(CleanAnimActivity::class.java, animIntent).setup().get()
        // 4.5 s of looper time lets the animation screen run far enough to start the completion
        // screen.
        ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS)
        assertEquals(size, anim.findViewById<TextView>(R.id.sczvi_atpgso_mjkmikn).text.toString())
        val doneIntent = shadowOf(anim).nextStartedActivity
        assertEquals(type, doneIntent.getIntExtra("type", 0))
        val done = Robolectric.buildActivity(CleaningCompleteActivity::class.java, doneIntent).setup().get()
        return done.findViewById<TextView>(R.id.mcdnsya_eghno).text.toString()
    }

    @Test
    fun largeFileCleanDeletesSelectedFiles() {
        val movie = file("Movies/trip.mp4", 30L shl 20)
        val zip = file("Download/backup.zip", 12L shl 20)
        // Only the two files of several MiB are expected in the list; the 1000-byte text file is
        // not.
        val small = file("Download/note.txt", 1000)
        val activity = scan(2)
        val list = activity.findViewById<RecyclerView>(R.id.vvwdgq_ngrzzg_qecssfa)
        assertEquals(2, list.adapter!!.itemCount)
        // The total is 30 + 12 = 42 MiB, shown with two decimals as "42.00".
        assertEquals("42.00", activity.findViewById<TextView>(R.id.sdwf_adrom).text.toString())

        clean(activity)
        // Pressing clean with nothing selected only shows a toast.
        assertEquals("请先选择文件哦", ShadowToast.getTextOfLatestToast())

        // Selecting the first row, the 30 MiB movie, sets the selected-size text to 30.00MB.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("已选择30.00MB", activity.findViewById<TextView>(R.id.qtsc_brbb).text.toString())
        clean(activity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.zojpoky_uanwret_mwbn).performClick()
        // Only the selected file is deleted; the zip and the text file remain.
        assertFalse(movie.exists())
        assertTrue(zip.exists() && small.exists())
        assertEquals("大文件清理", finishAnimation(activity, 2, "30.00"))
    }

    @Test
    fun apkCleanStartsSelectedAndDeletesAll() {
        // Two APKs in different folders, 2 MiB and 1 MiB. All rows start selected, so clean goes
        // straight to the confirm dialog for both.
        val apks = listOf(file("Download/a.apk", 2L shl 20), file("b/c.apk", 1L shl 20))
        val activity = scan(3)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.vvwdgq_ngrzzg_qecssfa).adapter!!.itemCount)
        clean(activity)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确定要删除选中的2个文件吗？删除后无法恢复", dialog.findViewById<TextView>(R.id.kfvy_djgxibn).text.toString())
        dialog.findViewById<View>(R.id.zojpoky_uanwret_mwbn).performClick()
        assertTrue(apks.none { it.exists() })
        // The stored APK total is expected to equal the 3 MiB deleted, 3 145 728 bytes.
        assertEquals(3L shl 20, PrefsHelper.getLong("clean_apk_total"))
        // 3 MiB is formatted as "3.00".
        assertEquals("安装包清理", finishAnimation(activity, 3, "3.00"))
    }

    @Test
    fun backDuringTheScanThenContinueScansAgainAndShowsTheList() {
        file("Movies/trip.mp4", 30L shl 20)
        val io = TestScheduler()
        // Schedulers.io() work now waits on this TestScheduler until triggerActions, so the scan
        // cannot finish before back is pressed.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val activity = Robolectric.buildActivity(ClearFilesActivity::class.java,
                Intent().putExtra("type", 2)).setup().get()
            activity.onBackPressed()
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.zojpoky_uanwret_mwbn).performClick()
            // Runs the queued IO work. The idle that follows delivers the results on the main
            // thread.
            io.triggerActions()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(View.GONE, activity.findViewById<View>(R.id.zrfy_lhteqb).visibility)
            assertEquals(1, activity.findViewById<RecyclerView>(R.id.vvwdgq_ngrzzg_qecssfa).adapter!!.itemCount)
        } finally {
            // Reset in finally so later tests never inherit the test scheduler.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun emptyScanShowsEmptyViewAndBackAsks() {
        // No files are created in this test, so the scan is expected to find nothing.
        val activity = scan(2)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.jqoqa_myrefas).visibility)
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("确认要退出吗", dialog.findViewById<TextView>(R.id.xsgk_vyjv).text.toString())
        // The other dialog button leaves the screen.
        dialog.findViewById<View>(R.id.mgng_ozsnpa_rhpm).performClick()
        assertTrue(activity.isFinishing)
    }
}
