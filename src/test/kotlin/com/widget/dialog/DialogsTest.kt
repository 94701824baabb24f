package com.widget.dialog

import android.os.Looper
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.androidx.utils.PlateContextUtils
import com.app.file.AudioBean
import com.rh.clear.dusting.R
import com.torlebex.dialog.ProgressDialogFragment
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

@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    private lateinit var activity: FragmentActivity
    private val calls = mutableListOf<String>()

    @Before
    fun setUp() {
        PlateContextUtils.setContext(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun sortSelectorReportsTheCheckedTypeThenCloses() {
        for (type in 1..3) {
            val dialog = SortSelectorDialog(activity)
            dialog.setOnSelectorSortListen(object : SortSelectorDialog.OnSelectorSortListen {
                override fun onSortType(type: Int) { calls += "sort$type" }
            })
            dialog.show()
            val radios = listOf(R.id.aghmm_eyhqtow, R.id.siye_dkvpbba, R.id.jotnzg_gfphvn_leaz)
            dialog.findViewById<RadioButton>(radios[type - 1]).isChecked = true
            dialog.findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).performClick()
            assertFalse(dialog.isShowing)
        }
        val none = SortSelectorDialog(activity)
        none.show()
        none.findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).performClick()
        assertFalse(none.isShowing)
        assertEquals(listOf("sort1", "sort2", "sort3"), calls)
    }

    @Test
    fun confirmCallsTheListenerThenCloses() {
        val listen = object : ConfirmDialog.OnClickListen {
            override fun onClickAgree() { calls += "agree" }
            override fun onCancel() { calls += "cancel" }
        }
        for (button in listOf(R.id.zojpoky_uanwret_mwbn, R.id.mgng_ozsnpa_rhpm)) {
            val dialog = ConfirmDialog(activity)
            dialog.setOnClickAgree(listen)
            dialog.show()
            dialog.findViewById<TextView>(button).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("agree", "cancel"), calls)
    }

    @Test
    fun messageShowsItsFourTextsAndLeavesClosingToTheListener() {
        val dialog = MessageDialog(activity, "标题", "内容", "继续清理", "确认退出")
        dialog.setOnClickAgree(object : MessageDialog.OnClickListen {
            override fun onClickAgree() { calls += "agree" }
            override fun onClickCancel() { calls += "cancel"; dialog.dismiss() }
        })
        dialog.show()
        val texts = listOf(R.id.xsgk_vyjv, R.id.kfvy_djgxibn, R.id.zojpoky_uanwret_mwbn, R.id.mgng_ozsnpa_rhpm)
            .map { dialog.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("标题", "内容", "继续清理", "确认退出"), texts)
        dialog.findViewById<TextView>(R.id.zojpoky_uanwret_mwbn).performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(R.id.mgng_ozsnpa_rhpm).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("agree", "cancel"), calls)
    }

    @Test
    fun fileInfoShowsTheFileAndCloses() {
        val dialog = FileInfoDialog(activity)
        dialog.show()
        dialog.setInfo(AudioBean("a.mp3", "/sdcard/a.mp3", 2048, 0, false))
        assertEquals("名称：a.mp3", dialog.findViewById<TextView>(R.id.gfcru_vznh).text.toString())
        assertEquals("信息：2.00KB", dialog.findViewById<TextView>(R.id.xntyqw_jded_sktxb).text.toString())
        assertEquals("路径：/sdcard/a.mp3", dialog.findViewById<TextView>(R.id.xpth_fbsmcdw_tquf).text.toString())
        dialog.findViewById<android.view.View>(R.id.jsnhmsf_odel).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun scanProgressShowsTitleAndProgressAndCloseCallsOut() {
        val dialog = ScanProgressDialog(activity, "正在扫描")
        dialog.setOnSelectOutListener(object : ScanProgressDialog.OnSelectOutListener {
            override fun out() { calls += "out" }
        })
        dialog.show(activity.supportFragmentManager, "scan")
        idle()
        assertEquals("正在扫描", dialog.view.findViewById<TextView>(R.id.meeujo_rwjtpu).text.toString())
        dialog.setScanProgress(40)
        assertEquals("40%", dialog.view.findViewById<TextView>(R.id.dupwy_bchnwb).text.toString())
        assertEquals(40, dialog.view.findViewById<ProgressBar>(R.id.atzyg_duwlq).progress)
        dialog.view.findViewById<TextView>(R.id.hsln_zkiw_pdsi).performClick()
        idle()
        assertEquals(listOf("out"), calls)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("scan") == null)
    }

    @Test
    fun progressDialogFragmentShowsItsMessage() {
        val fragment = ProgressDialogFragment.newInstance()
        fragment.show(activity.supportFragmentManager, R.string.confirm_dialog_title)
        idle()
        assertEquals(activity.getString(R.string.confirm_dialog_title),
            fragment.requireView().findViewById<TextView>(R.id.qcsq_mtfs).text.toString())
        assertFalse(fragment.isCancelable)
    }
}
