/*
 * Drives AddNotebookActivity through its static start helper and checks what ends up in
 * NotebookStore. open() starts the screen from a host activity with a bean and a listener that
 * records each callback type in heard. It then builds the started intent into a real activity.
 * write() fills the title and content, and tap() moves the clock, clicks and idles the main
 * looper. save() chains all three and presses the save button. The tests cover id numbering,
 * editing in place, refusal of empty fields and picking a picture from the picture dialog.
 */
package com.jalrovia.dialog.notebook

import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import com.androidx.utils.PlateContextUtils
import com.rh.clear.dusting.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AddNotebookActivityTest {
    /**
     * Callback types received through EditDiaryInterface, in order. JUnit creates a new test
     * instance per method, so each test starts with an empty list.
     */
    private val heard = mutableListOf<String>()

    @Before
    fun setUp() = PlateContextUtils.setContext(RuntimeEnvironment.getApplication())

    private fun open(bean: NotebookBean): AddNotebookActivity {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        AddNotebookActivity.actionStart(host, bean, object : EditDiaryInterface {
            override fun edit(type: String) { heard.add(type) }
        })
        // actionStart only starts an activity from host, so the intent it built is captured here
        // and launched as a real activity.
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(AddNotebookActivity::class.java, intent).setup().get()
    }

    private fun tap(a: Activity, id: Int) {
        // Moving the clock three seconds keeps each click outside any quick-repeat window.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3))
        a.findViewById<View>(id).performClick()
        // Idles the looper so work the click posted, such as dialog transactions, has run before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun write(a: Activity, title: String, content: String) {
        a.findViewById<EditText>(R.id.xtyq_oisl_fata).setText(title)
        a.findViewById<EditText>(R.id.nmox_onpom).setText(content)
    }

    /**
     * The default fresh NotebookBean makes this a new note rather than an edit.
     */
    private fun save(title: String, content: String, bean: NotebookBean = NotebookBean()) =
        open(bean).also { write(it, title, content); tap(it, R.id.indugk_utad_lkjox) }

    @Test
    fun newNotesTakeIdsOneThenTwo() {
        // A successful save finishes the screen.
        assertTrue(save("a", "first").isFinishing)
        save("b", "second")
        // New notes are numbered from 1 in the order they are saved.
        assertEquals(listOf(1, 2), NotebookStore.getNotebookList().map { it.id })
        assertEquals(listOf("add", "add"), heard)
    }

    @Test
    fun editingKeepsIdAndReplacesTextAndANewNoteAfterTakesTheNextId() {
        save("a", "first")
        save("b", "second")
        // Opening the stored first note fills its fields with the saved text.
        val a = open(NotebookStore.getNotebookList()[0])
        assertEquals("a", a.findViewById<EditText>(R.id.xtyq_oisl_fata).text.toString())
        write(a, "a2", "changed")
        tap(a, R.id.indugk_utad_lkjox)
        val list = NotebookStore.getNotebookList()
        // The edit keeps id 1 and the note's place in the list; no extra entry is added.
        assertEquals(listOf(1, 2), list.map { it.id })
        assertEquals("a2" to "changed", list[0].title to list[0].content)
        save("c", "third")
        assertEquals(listOf("a2", "b", "c"), NotebookStore.getNotebookList().map { it.title })
        // The next new note takes id 3, one past the highest existing id.
        assertEquals(listOf(1, 2, 3), NotebookStore.getNotebookList().map { it.id })
    }

    @Test
    fun emptyTitleOrContentIsRefused() {
        val a = open(NotebookBean())
        // With both fields blank, the title check is the one that fires.
        tap(a, R.id.indugk_utad_lkjox)
        assertEquals("请编辑云签标题", ShadowToast.getTextOfLatestToast())
        write(a, "a", "")
        // With a title but no content the save button is disabled. performClick still calls the
        // listener on a disabled view, so the content warning below is shown.
        assertFalse(a.findViewById<View>(R.id.indugk_utad_lkjox).isEnabled)
        tap(a, R.id.indugk_utad_lkjox)
        assertEquals("请编辑云签内容", ShadowToast.getTextOfLatestToast())
        // After both refusals nothing is stored, the screen stays open and the listener hears
        // nothing.
        assertTrue(NotebookStore.getNotebookList().isEmpty())
        assertFalse(a.isFinishing)
        assertTrue(heard.isEmpty())
    }

    private fun choose(a: AddNotebookActivity, position: Int) {
        tap(a, R.id.ptfjb_uxloe)
        // The picture dialog is found by its fragment tag; the cast fails if another fragment
        // holds that tag.
        val dialog = a.supportFragmentManager.findFragmentByTag("notebookPictureDialog") as NotebookPictureDialog
        val grid = dialog.requireView().findViewById<GridView>(R.id.gv_notebook_picture)
        // The grid child at that position is clicked. Positions 1 and 2 are expected to give
        // notebook_picture_2 and notebook_picture_3.
        grid.getChildAt(position)!!.let { grid.performItemClick(it, position, position.toLong()) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun choosingRemovingAndSavingPicture() {
        val a = open(NotebookBean())
        val preview = a.findViewById<ImageView>(R.id.clfl_fgpludx_nofvqst)
        assertEquals(View.GONE, preview.visibility)
        choose(a, 1)
        // Choosing a picture shows the preview, hides the add-picture row and dismisses the
        // dialog.
        assertEquals(View.VISIBLE, preview.visibility)
        assertEquals(View.GONE, a.findViewById<View>(R.id.ptfjb_uxloe).visibility)
        assertEquals(R.drawable.notebook_picture_2, shadowOf(preview.drawable).createdFromResId)
        assertNull(a.supportFragmentManager.findFragmentByTag("notebookPictureDialog"))
        // Removing the picture swaps both visibilities back.
        tap(a, R.id.iqfk_ddadqn)
        assertEquals(View.GONE, preview.visibility)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ptfjb_uxloe).visibility)
        choose(a, 2)
        write(a, "t", "c")
        tap(a, R.id.indugk_utad_lkjox)
        // The saved note keeps the picture chosen last, not the one removed.
        assertEquals(R.drawable.notebook_picture_3, NotebookStore.getNotebookList()[0].pictureBean?.iconId)
    }
}
