/*
 * Drives the app's list adapters inside a Robolectric activity and checks what each bound row
 * shows. Each test builds a list of items and a fresh adapter and passes both to rows(). rows()
 * attaches the adapter to a RecyclerView, then measures and lays the list out so every row is
 * bound, and returns the row views in adapter order. The assertions read backgrounds and icons
 * through resOf(), which asks the Robolectric shadow for the resource id a drawable was created
 * from. setUp must run first so every row layout is inflated under the app theme.
 */
package com.app.adapter

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.bean.CleanItem2
import com.app.bean.SpeedItem
import com.app.file.FileItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rh.clear.dusting.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdaptersTest {
    /**
     * Rebuilt for each test in setUp; it is the context for every RecyclerView and adapter created
     * here.
     */
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Row layouts reference theme attributes and colours, so the app theme is set before any
        // adapter inflates a row.
        activity.setTheme(R.style.AppTheme)
    }

    /** Shows the adapter's rows in a laid-out list and gives the row views. */
    private fun <T> rows(adapter: BaseQuickAdapter<T, *>, items: List<T>): List<View> {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        // The list is set after the adapter is attached. toMutableList hands the adapter its own
        // copy, so the caller's list is never the one it holds.
        adapter.setNewInstance(items.toMutableList())
        // The exact 1080×4000 size is tall enough that every row in these short lists gets laid
        // out. A row left unbound would have no view holder, and the !! below would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Positions map one to one to items, so views[i] is the row bound to items[i].
        return items.indices.map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Reads the background, or the image drawable of an ImageView that has none, and returns the
     * resource id Robolectric recorded for it. Any other view without a background fails the cast.
     */
    private fun resOf(view: View?) = shadowOf(view!!.background ?: (view as ImageView).drawable).createdFromResId

    @Test
    fun fileItemRowsGetTopMiddleBottomOrSingleBackgroundsAndTheNameWithExtension() {
        // Three files give a top, a middle and a bottom row. In "b.tar.gz" only the text after the
        // last dot is expected as the extension, so the row shows "b.gz".
        val files = listOf(FileItem("a", "/d/a.jpg", 1, 1), FileItem("b", "/d/b.tar.gz", 1, 2), FileItem("c", "/d/c.mp4", 1, 3))
        val adapter = FileItemAdapter(activity)
        // The selection is a separate object with the same fields as files[1]. The expected check
        // states false, true, false therefore require the adapter to match selections by content.
        adapter.setSelectList(mutableListOf(FileItem("b", "/d/b.tar.gz", 1, 2)))
        val views = rows(adapter, files)
        assertEquals(R.drawable.bg_item_top, resOf(views[0].findViewById(R.id.layout_item)))
        // The middle row's background is a plain colour rather than a drawable resource, so it is
        // compared by colour value.
        val middle = views[1].findViewById<View>(R.id.layout_item).background as ColorDrawable
        assertEquals(activity.getColor(R.color.bg_item_middle), middle.color)
        assertEquals(R.drawable.bg_item_bottom, resOf(views[2].findViewById(R.id.layout_item)))
        assertEquals(listOf("a.jpg", "b.gz", "c.mp4"), views.map { it.findViewById<TextView>(R.id.tv_name).text.toString() })
        assertEquals(listOf(false, true, false), views.map { it.findViewById<View>(R.id.iv_check).isSelected })
        assertEquals(R.mipmap.ic_mode_type_3, resOf(views[2].findViewById(R.id.iv_type)))

        // A list of one row takes the single background instead of top or bottom.
        val single = rows(FileItemAdapter(activity), listOf(files[0]))
        assertEquals(R.drawable.bg_item_single, resOf(single[0].findViewById(R.id.layout_item)))
    }

    @Test
    fun aFileWithoutAnExtensionShowsItsNameAlone() {
        // Both adapters get the same path. Its only dot is in the directory "/d.x", which must not
        // be read as an extension.
        for (adapter in listOf(FileItemAdapter(activity), FileThumbAdapter(activity))) {
            val row = rows(adapter, listOf(FileItem("readme", "/d.x/readme", 1, 4)))[0]
            assertEquals("readme", row.findViewById<TextView>(R.id.tv_name).text.toString())
        }
    }

    @Test
    fun cleanItem2RowsAreLabelledPerType() {
        // Six items with types 1 to 6. Only the fourth (it == 4) is selected, so views[3] is
        // expected checked and views[0] unchecked.
        val items = (1..6).map { CleanItem2("f$it", "/d/f$it", 10, it == 4, null, it) }
        val views = rows(CleanItem2Adapter(activity, 2), items)
        assertEquals(listOf("建议清理", "图片", "视频", "pdf", "zip", ""),
            views.map { it.findViewById<TextView>(R.id.tv_type).text.toString() })
        assertEquals(R.mipmap.ic_apk_default, resOf(views[0].findViewById(R.id.iv_file_icon)))
        assertEquals(R.mipmap.ic_zip, resOf(views[4].findViewById(R.id.iv_file_icon)))
        assertEquals(R.mipmap.ic_checked, resOf(views[3].findViewById(R.id.iv_file_select)))
        assertEquals(R.mipmap.ic_unchecked, resOf(views[0].findViewById(R.id.iv_file_select)))
        // The divider shows on the fifth row and is INVISIBLE on the sixth, which is the last row.
        assertEquals(View.VISIBLE, views[4].findViewById<View>(R.id.tv_divider).visibility)
        assertEquals(View.INVISIBLE, views[5].findViewById<View>(R.id.tv_divider).visibility)
    }

    @Test
    fun speedRowsShowWaitingRunningAndDoneStates() {
        val items = listOf(SpeedItem("微信", "com.tencent.mm"), SpeedItem("地图", "success"),
            SpeedItem("相机", "success").apply { select = true })
        val views = rows(SpeedAdapter(activity), items)
        // Returns the visibilities of the three indicator views in a fixed order: iv_light,
        // iv_right, progress_bar.
        fun states(v: View) = listOf(R.id.iv_light, R.id.iv_right, R.id.progress_bar).map { v.findViewById<View>(it).visibility }
        // Each row shows exactly one indicator. The first item shows only iv_right. The unselected
        // "success" item shows only the progress bar. The selected one shows only iv_light.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), states(views[0]))
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), states(views[1]))
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), states(views[2]))
    }
}
