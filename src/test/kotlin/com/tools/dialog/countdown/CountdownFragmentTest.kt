/*
 * Tests CountdownFragment and CountdownEditActivity against CountdownRepository. open() hosts the
 * fragment in a plain AppCompatActivity, committing it synchronously and then running pending
 * main-looper work. Data is either saved straight to the repository beforehand or entered through
 * saveEdit(), which builds the edit screen from the last started intent. After edits, resume()
 * pauses and resumes the host so the fragment shows the new data. day() builds dates relative to
 * today, so the day counts stay fixed whenever the tests run.
 */
package com.tools.dialog.countdown

import android.os.Looper
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.androidx.utils.PlateContextUtils
import com.rh.clear.dusting.R
import com.tools.dialog.countdown.bean.CountdownBean
import com.tools.dialog.countdown.data.CountdownRepository
import com.tools.dialog.countdown.popup.SelectDialog
import com.tools.dialog.countdown.widget.CountdownView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CountdownFragmentTest {
    /**
     * The controller is kept, not just the activity, so resume() can drive its lifecycle.
     */
    private lateinit var host: ActivityController<AppCompatActivity>
    private lateinit var root: View

    @Before
    fun setUp() {
        PlateContextUtils.setContext(RuntimeEnvironment.getApplication())
        host = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
    }

    private fun open() {
        val fragment = CountdownFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        root = fragment.requireView()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun resume() {
        host.pause().resume()
        idle()
    }

    /**
     * Positive offsets are future days and negative ones past days. Calendar rolls over month and
     * year ends.
     */
    private fun day(offset: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offset) }

    /**
     * CountdownBean takes a 1-based month, so Calendar's 0-based month gets +1. The id is null.
     */
    private fun bean(title: String, offset: Int) = day(offset).let {
        CountdownBean(null, title, it.get(Calendar.YEAR), it.get(Calendar.MONTH) + 1, it.get(Calendar.DAY_OF_MONTH))
    }

    /**
     * Year, month and day joined with dots, without zero padding, since plain ints are
     * interpolated.
     */
    private fun dots(c: Calendar) = "${c.get(Calendar.YEAR)}.${c.get(Calendar.MONTH) + 1}.${c.get(Calendar.DAY_OF_MONTH)}"

    /**
     * findViewByPosition returns only laid-out rows, so the !! fails if the row is not on screen.
     */
    private fun row(i: Int): View =
        root.findViewById<RecyclerView>(R.id.xqysqu_idpv_hgizprq).layoutManager!!.findViewByPosition(i)!!

    /**
     * Joins title, day count and date with "|", so a row reads like "title 还有|3天|y.m.d".
     */
    private fun rowText(i: Int) = listOf(R.id.tv_title, R.id.xktuwb_ahkxjm, R.id.tv_date)
        .joinToString("|") { row(i).findViewById<TextView>(it).text }

    private fun rowCount() = root.findViewById<RecyclerView>(R.id.xqysqu_idpv_hgizprq).adapter!!.itemCount

    /** Fills the edit screen the last tap opened and saves it. */
    private fun saveEdit(title: String, offset: Int?, kind: Int): CountdownEditActivity {
        // Consumes the next started intent, so each call needs exactly one new start before it.
        val intent = shadowOf(host.get()).nextStartedActivity!!
        assertEquals(CountdownEditActivity::class.java.name, intent.component!!.className)
        val edit = Robolectric.buildActivity(CountdownEditActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.et_countdown_title).setText(title)
        // A null offset leaves the picker at the date the edit screen set from the bean.
        offset?.let { day(it).run { edit.findViewById<DatePicker>(R.id.dp_countdown_date).updateDate(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH)) } }
        // kind is the radio button id of the event type, stored as mIncident.
        edit.findViewById<RadioButton>(kind).isChecked = true
        edit.findViewById<TextView>(R.id.tv_countdown_save).performClick()
        return edit
    }

    @Test
    fun addTwoEventsShowsAheadAndPastRows() {
        open()
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(3))
        root.findViewById<View>(R.id.hwzmtp_qyeq_hhprq).performClick()
        assertTrue(saveEdit("期末考试", 3, R.id.rb_countdown_work).isFinishing)
        // The second event opens the edit screen directly with an empty bean rather than through
        // the add button.
        CountdownEditActivity.actionStart(host.get(), CountdownBean())
        saveEdit("妈妈生日", -2, R.id.rb_countdown_birthday)
        resume()
        // Rows keep save order. The future event reads 还有 3天 and the past one 已经 2天.
        assertEquals("期末考试 还有|3天|${dots(day(3))}", rowText(0))
        assertEquals("妈妈生日 已经|2天|${dots(day(-2))}", rowText(1))
        val saved = CountdownRepository.getCountdownList()
        assertEquals(listOf("工作", "生日"), saved.map { it.mIncident })
        // Each saved bean got its own id.
        assertNotEquals(saved[0].id, saved[1].id)
    }

    @Test
    fun headerShowsNearestFutureEventOrTheOtherHeader() {
        // Saved out of order. The header must pick the nearest future event, two days ahead, and
        // skip the farther and past ones.
        listOf(bean("远", 9), bean("过去", -1), bean("近", 2)).forEach { CountdownRepository.saveCountdown(it) }
        open()
        val week = SimpleDateFormat("EEEE", Locale.CHINA).format(day(2).time)
        assertEquals("${dots(day(2))}  $week", root.findViewById<TextView>(R.id.xrsee_pyohlga_wwbzt).text)
        val clock = root.findViewById<CountdownView>(R.id.sqvnplv_ezhri_sjlgda)
        val first = clock.text.toString()
        // Two days ahead shows as 1天 plus an hh:mm:ss remainder.
        assertTrue(first, first.matches(Regex("1天 \\d\\d:\\d\\d:\\d\\d")))
        // Two virtual seconds later the text has changed, so the clock ticks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertNotEquals(first, clock.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.cwcvrf_rtghh_vqrjlq).visibility)

        // Today's event reads "还有 0天" yet is not ahead, so the other header shows.
        CountdownRepository.getCountdownList().filter { it.title != "过去" }.forEach { CountdownRepository.deleteCountdownList(it) }
        // "过去" stays at row 0, so today's event lands at row 1.
        CountdownRepository.saveCountdown(bean("今天", 0))
        resume()
        assertEquals("今天 还有|0天|${dots(day(0))}", rowText(1))
        assertEquals(View.GONE, root.findViewById<View>(R.id.lqhczih_xyhp_zvpdim).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cwcvrf_rtghh_vqrjlq).visibility)
    }

    @Test
    fun editKeepsIdAndChangesRow() {
        CountdownRepository.saveCountdown(bean("旅行", 4))
        val id = CountdownRepository.getCountdownList()[0].id
        open()
        // The row's edit view opens the edit screen with that bean. Saving keeps the id and
        // updates incident and title, and the long title shows cut to five characters plus "...".
        row(0).findViewById<View>(R.id.cyxwcit_msjm).performClick()
        saveEdit("出国旅行计划", null, R.id.rb_countdown_festival)
        resume()
        assertEquals("出国旅行计... 还有|4天|${dots(day(4))}", rowText(0))
        val saved = CountdownRepository.getCountdownList().single()
        assertEquals(id, saved.id)
        assertEquals("节日", saved.mIncident)
    }

    @Test
    fun setToTopMovesItFirst() {
        // Offsets 1 to 3. Setting the third row to top moves it first both in the repository and
        // in the list.
        listOf("甲", "乙", "丙").forEachIndexed { i, t -> CountdownRepository.saveCountdown(bean(t, i + 1)) }
        open()
        row(2).findViewById<View>(R.id.ldaq_aomausp).performClick()
        idle()
        assertEquals(listOf("丙", "甲", "乙"), CountdownRepository.getCountdownList().map { it.title })
        assertTrue(rowText(0).startsWith("丙 还有"))
    }

    @Test
    fun deleteAfterTheDialogRemovesIt() {
        CountdownRepository.saveCountdown(bean("会议", 1))
        open()
        row(0).findViewById<View>(R.id.yeit_gjjde).performClick()
        // Cancel leaves the row, while a second delete tap and the dialog's delete remove it,
        // close the dialog and show the empty layout.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_countdown_cancel).performClick()
        assertEquals(1, rowCount())
        row(0).findViewById<View>(R.id.yeit_gjjde).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is SelectDialog)
        dialog.findViewById<View>(R.id.tv_countdown_delete).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(CountdownRepository.getCountdownList().isEmpty())
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cncn_wmtcpmp_blnar).visibility)
    }

    @Test
    fun emptyRepositoryShowsEmptyLayout() {
        open()
        // With no events the list area hides and the empty layout shows.
        assertEquals(View.GONE, root.findViewById<View>(R.id.mlwt_imvkp).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.cncn_wmtcpmp_blnar).visibility)
    }

    @Test
    fun emptyTitleIsNotSaved() {
        open()
        CountdownEditActivity.actionStart(host.get(), CountdownBean())
        // A blank title is refused: a toast shows, the screen stays open and nothing is saved.
        val edit = saveEdit("  ", 1, R.id.rb_countdown_event)
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast())
        assertFalse(edit.isFinishing)
        assertTrue(CountdownRepository.getCountdownList().isEmpty())
    }
}
