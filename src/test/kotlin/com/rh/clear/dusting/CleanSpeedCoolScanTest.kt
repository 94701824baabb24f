/*
 * Runs the cleaning, speed-up, cooling, WeChat-clean and network-scan flows, each from its first
 * screen through to ResultActivity, and checks JunkScanner's size sum. tap() moves the system
 * clock three seconds before each click. idle() runs the main looper for a fixed virtual time so
 * countdowns fire. waitFor() polls for work that finishes on other threads. Screens hand off
 * through started intents read with next(), and the "from_statu" extra tells the result screen
 * which flow came before: 2 clean, 3 speed up, 4 network scan, 5 WeChat clean. PrefsHelper keys
 * such as speed_time, wx_time and start_cooling_time decide whether a screen runs or skips.
 */
package com.rh.clear.dusting

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.androidx.utils.PlateContextUtils
import com.app.adapter.CleanAdapter
import com.app.adapter.SpeedAdapter
import com.common.utils.PrefsHelper
import com.garnonex.app.ui.CleanDoneActivity
import com.garnonex.app.ui.HotIssueActivity
import com.garnonex.app.ui.ScanProgressActivity
import com.junk.scanner.JunkScanner
import com.lorvono.ui.result.ResultActivity
import com.torlebex.cgpia.gqgfbdncz.JunkCleanActivity
import com.torlebex.cgpia.gqgfbdncz.ProcessListActivity
import com.torlebex.cgpia.gqgfbdncz.ResultAdActivity
import com.torlebex.cgpia.gqgfbdncz.ScanActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CleanSpeedCoolScanTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // App helpers read their context from PlateContextUtils, so it is set before any activity
        // is built.
        PlateContextUtils.setContext(app)
    }

    private fun tap(v: View) {
        // Keeps successive clicks in one test three seconds apart on the system clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        v.performClick()
    }

    /**
     * Runs main-looper tasks due within ms of virtual time, advancing the clock by that much.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

    /**
     * Generic, so the caller names the view type at the call site.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Waits up to 15 s of wall time, running due main-looper work and sleeping 50 ms between
     * checks. The final assert fails the test if cond never held.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.nanoTime() + 15_000_000_000
        while (!cond() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }
        assertTrue(cond())
    }

    private fun next(a: Activity) = shadowOf(a).nextStartedActivity

    @Test
    fun junkCleanTogglesAndCleansThroughToResult() {
        val a = Robolectric.buildActivity(JunkCleanActivity::class.java).setup().get()
        val rv = a.v<RecyclerView>(R.id.nshaw_tdnxhi_hcovrq)
        // A lambda, so each call reads the adapter's current list after toggles.
        val items = { (rv.adapter as CleanAdapter).data }
        assertEquals(listOf("缓存垃圾", "广告垃圾", "卸载残留", "安装包", "其他垃圾"), items().map { it.name })
        val selected = { a.v<TextView>(R.id.ockz_eloe_qvne).text.toString() }
        // At first every item is ticked, so the label shows total formatted by FileSizeUtil.
        assertEquals("已选择" + com.app.file.FileSizeUtil.formetFileSize(a.total), selected())

        // Unticking the first row takes its size off totalTemp while total stays. The select-all
        // control turns off because not every row is ticked.
        tap(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.iv_select))
        assertEquals(a.total - items()[0].size!!, a.totalTemp)
        assertTrue(!a.v<View>(R.id.syvq_yqlkq).isSelected)
        assertEquals("已选择" + com.app.file.FileSizeUtil.formetFileSize(a.totalTemp), selected())

        // Select-all cycles: the first tap ticks everything, the second unticks everything to show
        // 0B, and the third ticks everything again so the clean covers total.
        tap(a.v<View>(R.id.syvq_yqlkq))
        assertTrue(a.v<View>(R.id.syvq_yqlkq).isSelected && items().all { it.checked })
        tap(a.v<View>(R.id.syvq_yqlkq))
        assertEquals("已选择0B", selected())
        tap(a.v<View>(R.id.syvq_yqlkq))

        // Back during a clean shows a confirmation dialog and keeps the screen open.
        a.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().isShowing && !a.isFinishing)

        tap(a.v<View>(R.id.kkpx_ygniup_cydbzsp))
        val done = next(a)
        assertEquals(CleanDoneActivity::class.java.name, done.component!!.className)
        val size = done.getStringExtra("cleanSize")!!
        // cleanSize carries the formatted total because all rows are ticked again.
        assertEquals(com.app.file.FileSizeUtil.formetFileSize(a.total), size)

        val d = Robolectric.buildActivity(CleanDoneActivity::class.java, done).setup().get()
        // CleanDoneActivity waits before starting the result screen, and 2000 ms of virtual time
        // covers that wait.
        idle(2000)
        val res = next(d)
        assertEquals(2, res.getIntExtra("from_statu", 0))
        val r = Robolectric.buildActivity(ResultActivity::class.java, res).setup().get()
        assertEquals("本次共清理垃圾$size", r.v<TextView>(R.id.eaizroo_svle).text.toString())
    }

    @Test
    fun weChatCleanTicksStepsThenCountsDownToResultAndSkipsWithinFiveMinutes() {
        // wx_time 0 puts the last WeChat clean far in the past, so the scan runs instead of
        // skipping.
        PrefsHelper.set("wx_time", 0L)
        val a = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        val button = a.v<TextView>(R.id.ztmgurp_bjhhph)
        assertEquals("停止", button.text.toString())
        // The scan finishes off the main thread, so the button's text change is awaited rather
        // than idled to.
        waitFor { button.text.toString() == "立即清理" }
        listOf(R.id.kluh_gtbd_uihbkni, R.id.cbirt_rfpbsq_gwujiy, R.id.ipmf_hyktkw, R.id.lskiw_cidofb, R.id.ghsg_hqlxerm)
            .forEach { assertEquals(View.VISIBLE, a.v<View>(it).visibility) }
        assertEquals("查杀完成", a.v<TextView>(R.id.evmo_dmkrqe).text.toString())
        tap(button)
        assertEquals(ResultAdActivity::class.java.name, next(a).component!!.className)

        // wxSize is read after the scan, and the result screen shows it with an MB suffix.
        val wx = JunkScanner.getInstance().wxSize
        val ad = Robolectric.buildActivity(ResultAdActivity::class.java).setup().get()
        // ResultAdActivity counts down before opening the result screen, and 3500 ms covers the
        // countdown.
        idle(3500)
        val res = next(ad)
        assertEquals(5, res.getIntExtra("from_statu", 0))
        val r = Robolectric.buildActivity(ResultActivity::class.java, res).setup().get()
        assertEquals("${wx}MB", r.v<TextView>(R.id.vlma_whdfd).text.toString())

        // The clean just done set wx_time, so a reopened scan skips straight to the result with 5
        // and finishes itself.
        val again = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        assertEquals(5, next(again).getIntExtra("from_statu", 0))
        assertTrue(again.isFinishing)
    }

    @Test
    fun speedUpTicksRowsOneByOneAndStoresSpeedTime() {
        val pm = shadowOf(app.packageManager)
        // Two user apps and one FLAG_SYSTEM app are installed, and the list must hold only the two
        // user packages. Labels are sorted because the list order is not fixed.
        for ((pkg, flags) in listOf("com.user.one" to 0, "com.user.two" to 0, "com.sys.x" to ApplicationInfo.FLAG_SYSTEM)) {
            pm.installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg; this.flags = flags; nonLocalizedLabel = pkg }
            })
        }
        val a = Robolectric.buildActivity(ProcessListActivity::class.java).setup().get()
        val rows = (a.v<RecyclerView>(R.id.zuqwvo_plex_mlmigd).adapter as SpeedAdapter).data
        assertEquals(listOf("com.user.one", "com.user.two"), rows.map { it.label }.sorted())
        // After the start tap, each second ticks one more row. At 1105 ms the first row is ticked,
        // 1000 ms later both are, and after another 1000 ms the result screen starts with 3 and
        // speed_time is stored.
        tap(a.v<View>(R.id.zlcgnnq_spls_cpegu))
        ShadowSystemClock.advanceBy(Duration.ofMillis(5))
        idle(1100)
        assertEquals(listOf(true, false), rows.map { it.select })
        idle(1000)
        assertEquals(listOf(true, true), rows.map { it.select })
        idle(1000)
        assertEquals(3, next(a).getIntExtra("from_statu", 0))
        assertTrue(PrefsHelper.getLong("speed_time") > 0)
    }

    @Test
    fun speedUpLeftWhileCountingOpensNoResult() {
        val c = Robolectric.buildActivity(ProcessListActivity::class.java).setup()
        tap(c.get().v<View>(R.id.zlcgnnq_spls_cpegu))
        // The screen is left and destroyed while counting. 2000 ms would have let the count reach
        // the end, yet no result starts.
        c.get().onBackPressed()
        c.pause().stop().destroy()
        idle(2000)
        assertNull(next(c.get()))
    }

    @Test
    fun coolerClosedBeforeItsEndStoresNoCooling() {
        val c = Robolectric.buildActivity(HotIssueActivity::class.java).setup()
        // The cooling button is tapped one second in, and the screen is destroyed before its end.
        // start_cooling_time must stay 0, so no cooling is recorded.
        idle(1000)
        tap(c.get().v<View>(R.id.uhxtu_nxstre))
        c.pause().stop().destroy()
        idle(4000)
        assertEquals(0L, PrefsHelper.getLong("start_cooling_time"))
    }

    @Test
    fun coolerCountsThenCoolsAndStaysCooledOnReopen() {
        val a = Robolectric.buildActivity(HotIssueActivity::class.java).setup().get()
        val cooling = a.v<View>(R.id.nctwgjx_qffhyii)
        val cooled = a.v<View>(R.id.ajagsti_efzx_tncf)
        assertEquals(View.VISIBLE, cooling.visibility)
        // After 3100 ms a temperature shows as a number from 33 to 44 followed by "C°". The
        // assertion message t shows the actual text on failure.
        idle(3100)
        val t = a.v<TextView>(R.id.uyvr_tefly_kqxfas).text.toString()
        assertTrue(t, t.endsWith("C°") && t.removeSuffix("C°").toInt() in 33..44)
        assertEquals("正在冷却下来…", a.v<TextView>(R.id.mdxkma_oest_ypeaow).text.toString())
        // Another 3000 ms ends cooling, so the cooling view hides and the cooled view shows.
        idle(3000)
        assertEquals(View.GONE, cooling.visibility)
        assertEquals(View.VISIBLE, cooled.visibility)

        // A second instance reads the stored cooling and opens straight in the cooled state.
        val b = Robolectric.buildActivity(HotIssueActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, b.v<View>(R.id.ajagsti_efzx_tncf).visibility)
        assertEquals(View.GONE, b.v<View>(R.id.nctwgjx_qffhyii).visibility)
    }

    @Test
    fun networkScanForEachTypeEndsInResultFour() {
        // fun_type 1 to 3 each picks its own title and animation view. All three screens run at
        // once, and each must finish and start the result screen with 4.
        val titles = mapOf(1 to "防蹭网检测", 2 to "防破解", 3 to "网络诊断")
        val lotties = mapOf(1 to R.id.hqcsakp_ekfhvjc_ueljpzr, 2 to R.id.ohwn_wakms, 3 to R.id.xmjg_ugavwz)
        val screens = titles.keys.map { type ->
            val intent = Intent(app, ScanProgressActivity::class.java).putExtra("fun_type", type)
            Robolectric.buildActivity(ScanProgressActivity::class.java, intent).setup().get().also {
                assertEquals(titles[type], it.v<TextView>(R.id.xsgk_vyjv).text.toString())
                assertEquals(View.VISIBLE, it.v<View>(lotties[type]!!).visibility)
            }
        }
        // The scans end off the main thread, so finishing is polled.
        waitFor { screens.all { it.isFinishing } }
        screens.forEach { assertEquals(4, next(it).getIntExtra("from_statu", 0)) }
    }

    @Test
    fun junkScannerSumsCacheTempLogApkAndLeftoversOfRemovedApps() {
        val root = Environment.getExternalStorageDirectory()
        // Read before writing, since external storage may already hold files; only the change is
        // checked.
        val base = JunkScanner.getInstance().rubbish_size
        fun put(path: String, n: Int) = File(root, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(n)) }
        // Counted: a .log (100), an .apk (1000), a file under a cache folder (200) and the data of
        // a package that is not installed (300), 1600 in all. The .jpg and this app's own data
        // must be left out.
        put("a.log", 100); put("Download/x.apk", 1000); put("foo/cache/c.bin", 200)
        put("Android/data/com.removed.app/files/x.bin", 300)
        put("DCIM/photo.jpg", 5000); put("Android/data/${app.packageName}/files/keep.bin", 7000)
        // Delta 0.0 because rubbish_size is a floating value and must match exactly.
        assertEquals(base + 1600, JunkScanner.getInstance().rubbish_size, 0.0)
    }
}
