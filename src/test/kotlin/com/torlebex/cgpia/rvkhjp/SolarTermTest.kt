/*
 * Robolectric tests for the solar-term list in SolarTermFragment and its SolarTermDetailActivity,
 * whose data arrives asynchronously, so every check polls through waitUntil, which runs queued
 * main-looper work between short sleeps. openList hosts a fresh fragment in a bare
 * AppCompatActivity. The first load stores a key under "appkey" in PrefsHelper that later loads
 * reuse, and two tests seed that key themselves before opening a screen. Failures the screens
 * report are read back from ShadowLog.
 */
package com.torlebex.cgpia.rvkhjp

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.androidx.utils.PlateContextUtils
import com.app.ui.activity.SolarTermDetailActivity
import com.common.utils.PrefsHelper
import com.rh.clear.dusting.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.net.URL
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class SolarTermTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = PlateContextUtils.setContext(RuntimeEnvironment.getApplication())

    private fun waitUntil(cond: () -> Boolean) {
        // check throws "timed out" once ten seconds pass, so a stuck test fails instead of
        // hanging.
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Robolectric's paused main looper keeps posted callbacks queued until idled, so
            // without this the condition could never change.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun openList(): Pair<AppCompatActivity, SolarTermFragment> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SolarTermFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment
    }

    /**
     * Throws out of waitUntil while solatAdapter is still null.
     */
    private fun SolarTermFragment.rows() = solatAdapter!!.itemCount

    private fun logged(msg: String) = ShadowLog.getLogsForTag("AndroidAutoSize").any { it.msg == msg }

    @Test
    fun firstOpenFetchesKeyAndShowsTheYearsTerms() {
        val (_, fragment) = openList()
        // 24 rows is a full year of solar terms.
        waitUntil { fragment.rows() == 24 }
        assertEquals(32, PrefsHelper.getString("appkey").length)
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.solar_term_list)
        // The count can be right before layout has bound row 0, so the view holder needs its own
        // wait.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("小寒", row.findViewById<TextView>(R.id.solar_term_name).text)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // Only the day may vary: the first term must fall on the 4th to 7th of January of the
        // current year.
        assertTrue(row.findViewById<TextView>(R.id.solar_term_time).text.matches(Regex("$year-01-0[4-7]")))
        assertEquals("冬至", fragment.solatAdapter!!.data[23].name)
    }

    @Test
    fun tapMarksRowAndDetailShowsNameDateAndSections() {
        val (activity, fragment) = openList()
        waitUntil { fragment.rows() == 24 }
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.solar_term_list)
        waitUntil { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val data = fragment.solatAdapter!!.data
        assertEquals(listOf(2), data.indices.filter { data[it].selector })
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SolarTermDetailActivity::class.java.name, intent.component!!.className)
        // Robolectric records the start instead of launching it, so the detail screen is built
        // here from the recorded intent.
        val detail = Robolectric.buildActivity(SolarTermDetailActivity::class.java, intent).setup().get()
        val name = detail.findViewById<TextView>(R.id.tv_name)
        waitUntil { name.text.isNotEmpty() }
        assertEquals("立春", name.text)
        // The shown date drops the first five characters of the time (a four-digit year and its
        // dash) and keeps the next five, so a time such as "YYYY-MM-DD…" gives "MM-DD".
        assertEquals(data[2].time!!.substring(5, 10), detail.findViewById<TextView>(R.id.tv_date).text)
        for ((section, text) in listOf(R.id.ll_jianjie to R.id.tv_jianjie, R.id.ll_youlai to R.id.tv_youlai, R.id.ll_xisu to R.id.tv_xisu)) {
            assertEquals(View.VISIBLE, detail.findViewById<View>(section).visibility)
            assertTrue(detail.findViewById<TextView>(text).text.isNotEmpty())
        }
    }

    @Test
    fun secondOpenUsesTheStoredKey() {
        val first = openList().second
        waitUntil { first.rows() == 24 }
        val key = PrefsHelper.getString("appkey")
        // A second fragment must reuse the stored key rather than replace it.
        val second = openList().second
        waitUntil { second.rows() == 24 }
        assertEquals(key, PrefsHelper.getString("appkey"))
    }

    @Test
    fun badKeyLeavesListAndLogsTheMessage() {
        // A key that is present but rejected: the fragment logs the rejection and shows no rows.
        PrefsHelper.set("appkey", "bad")
        val fragment = openList().second
        waitUntil { logged("appkey invalid") }
        assertEquals(0, fragment.rows())
    }

    @Test
    fun detailWithoutIdKeepsSectionsHidden() {
        // Seeds a valid key straight from the server, so the detail screen's failure can only come
        // from the missing id.
        PrefsHelper.set("appkey", JSONObject(get("key/account?account=t&secret=s")).getString("appkey"))
        // An empty Intent carries no term id.
        val detail = Robolectric.buildActivity(SolarTermDetailActivity::class.java, Intent()).setup().get()
        waitUntil { logged("jieqiid not found") }
        assertEquals("", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(View.GONE, detail.findViewById<View>(R.id.ll_jianjie).visibility)
    }

    /**
     * Reads the whole response on the calling thread, blocking the test until it arrives.
     */
    private fun get(path: String) = URL(app.getString(R.string.server_host) + path).readText()
}
