/*
 * Robolectric tests of splash.SplashAdapter driven through CoreLuck.requestS, which wires the
 * adapter's callback either to the test's observer or, without a container, to the shared AdCache
 * listener. Loads finish only when the main looper is idled, and idle(WMSplashAd.DISPLAY_MS) moves
 * the clock far enough for a shown ad to close. The observer records show and close in seen, and
 * the singleton AdCache is checked for what each request left behind.
 */
package splash

import ad.mediation.sdk.manager.AdCache
import ad.mediation.sdk.manager.AdManager
import android.app.Activity
import android.os.Looper
import android.util.Log
import android.widget.FrameLayout
import com.androidx.plate.bean.PlateBean
import com.androidx.provider.core.CoreLuck
import com.androidx.provider.observer.LuckStatusObserver
import com.androidx.utils.PlateContextUtils
import com.windmill.sdk.splash.WMSplashAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashAdapterTest {
    private lateinit var activity: Activity
    private lateinit var container: FrameLayout
    private val seen = mutableListOf<String>()
    private val observer = object : LuckStatusObserver() {
        override fun onClose() { seen += "close" }
        override fun onShow() { seen += "show" }
    }

    @Before
    fun setUp() {
        PlateContextUtils.setContext(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        container = FrameLayout(activity)
    }

    /**
     * nanoTime makes each luckId unique, so entries other tests left in the singleton AdCache
     * cannot match; the suffix picks the outcome each test expects, "nofill" a failed load and
     * "expired" a loaded ad that is not ready.
     */
    private fun plate(kind: String) = PlateBean("pid", "luck" + System.nanoTime() + kind)
    /**
     * Advances the main looper's clock by ms and runs what falls due; 0 runs only what is already
     * queued.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun requestWithContainerLoadsShowsCachesThenCloses() {
        val plate = plate("")
        val adapter = CoreLuck.requestS(activity, plate, container, true, observer)!!
        // Nothing is added before the looper runs, so loading is asynchronous.
        assertEquals(0, container.childCount)
        idle()
        assertEquals(1, container.childCount)
        assertSame(adapter.splashAd, AdCache.getInstance().get(plate.luckId))
        assertEquals(listOf("show"), seen)
        idle(WMSplashAd.DISPLAY_MS)
        assertEquals(listOf("show", "close"), seen)
        assertNull(adapter.splashAd)
    }

    @Test
    fun secondRequestShowsCachedAdWithoutLoading() {
        val plate = plate("")
        // Preloads into the cache only.
        CoreLuck.requestS(activity, plate, null, true, null)
        idle()
        val cached = AdCache.getInstance().get(plate.luckId) as WMSplashAd
        assertTrue(cached.isReady)
        val loads = AdManager.getInstance().loadStarts
        // Shows the cached ad at once: one child without idling, no new load started, and the
        // cached ad no longer ready.
        CoreLuck.requestS(activity, plate, container, true, observer)
        assertEquals(1, container.childCount)
        assertEquals(loads, AdManager.getInstance().loadStarts)
        assertFalse(cached.isReady)
        assertEquals(listOf("show"), seen)
        idle(WMSplashAd.DISPLAY_MS)
        assertEquals(listOf("show", "close"), seen)
    }

    @Test
    fun failedLoadReportsLoadFailAndReleases() {
        val plate = plate("nofill")
        val adapter = CoreLuck.requestS(activity, plate, container, true, observer)!!
        idle()
        // A load failure reaches only the log, through ObserverCallback.onLoadFail, so seen stays
        // empty.
        assertTrue(ShadowLog.getLogsForTag("CoreLuck").any { it.type == Log.WARN && it.msg == "onLoadFail ${plate.luckId}: no fill" })
        assertNull(adapter.splashAd)
        assertNull(adapter.callback)
        assertNull(AdCache.getInstance().get(plate.luckId))
        assertEquals(0, container.childCount)
        assertEquals(emptyList<String>(), seen)
    }

    @Test
    fun loadedAdNotReadyClosesAndClearsCache() {
        val plate = plate("expired")
        val adapter = CoreLuck.requestS(activity, plate, container, true, observer)!!
        idle()
        // A loaded ad that is not ready is reported as close without any show.
        assertEquals(listOf("close"), seen)
        assertNull(AdCache.getInstance().get(plate.luckId))
        assertEquals(0, container.childCount)
        assertNull(adapter.callback)
    }
}
