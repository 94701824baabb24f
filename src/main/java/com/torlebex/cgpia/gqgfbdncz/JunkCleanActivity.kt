package com.torlebex.cgpia.gqgfbdncz

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.widget.dialog.ConfirmDialog
import com.ads.loader.loadFull
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.app.file.FileSizeUtil
import com.app.bean.CleanItem
import com.app.adapter.CleanAdapter
import com.garnonex.app.ui.CleanDoneActivity
import kotlinx.android.synthetic.main.poxl_btlb.*
import org.jetbrains.anko.startActivity

class JunkCleanActivity : BaseActivity() {

    var size: String = "0K"
    var total: Long = 0L
    var totalTemp: Long = 0L
    var cacheSize: Long = 0
    var adJunkSize: Long = 0
    var residueSize: Long = 0
    var apkSize: Long = 0
    var otherSize: Long = 0

    override fun setLayoutId(): Int {
        return R.layout.poxl_btlb
    }

    var adapter: CleanAdapter? = null

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.set("isFirst", true)
        PrefsHelper.set("isFirst1", true)

        StatusBarHelper.setPaddingSmart(this, pupiy_imygje)
        StatusBarHelper.darkMode(this, true)

        syvq_yqlkq.isSelected = true
        ClickHelper.doubleClick(gjwbms_hooe_uqhad, object : ClickHelper.OnEvent {
            override fun onEventClick() {
                showPhoneCleanDialog()
            }
        })
        ClickHelper.doubleClick2(syvq_yqlkq, object : ClickHelper.OnEvent {
            override fun onEventClick() {
                if (syvq_yqlkq.isSelected) {
                    totalTemp = 0
                    syvq_yqlkq.isSelected = false
                } else {
                    totalTemp = total
                    syvq_yqlkq.isSelected = true
                }
                adapter!!.setList(getDataTwo(syvq_yqlkq.isSelected))
                showSize()
            }
        })
        ClickHelper.doubleClick(kkpx_ygniup_cydbzsp, object : ClickHelper.OnEvent {
            override fun onEventClick() {
                loadFull {
                    startActivity<CleanDoneActivity>("cleanSize" to FileSizeUtil.formetFileSize(totalTemp))
                    finish()
                }
            }
        })

        initAdapter()
    }

    private fun initAdapter() {
        adapter = CleanAdapter()
        nshaw_tdnxhi_hcovrq.adapter = adapter
        nshaw_tdnxhi_hcovrq.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        adapter!!.setOnItemClickListener {
            it.checked = !it.checked
            when (it.name) {
                "安装包" -> {
                    if (it.checked) totalTemp += apkSize else totalTemp -= apkSize
                }
                "其他垃圾" -> {
                    if (it.checked) totalTemp += otherSize else totalTemp -= otherSize
                }
                "缓存垃圾" -> {
                    if (it.checked) totalTemp += cacheSize else totalTemp -= cacheSize
                }
                "广告垃圾" -> {
                    if (it.checked) totalTemp += adJunkSize else totalTemp -= adJunkSize
                }
                "卸载残留" -> {
                    if (it.checked) totalTemp += residueSize else totalTemp -= residueSize
                }
            }
            adapter!!.notifyDataSetChanged()
            syvq_yqlkq.isSelected = adapter!!.data.all { it.checked }
            showSize()
        }
    }

    override fun initData() {
        adapter!!.setList(getData())
        showSize()
    }

    fun showSize() {
        size = if (syvq_yqlkq.isSelected)
            FileSizeUtil.formetFileSize(total)
        else
            FileSizeUtil.formetFileSize(totalTemp)

        // Split the formatted size into its number and its unit
        var arr = arrayOf<String>()
        var danwei = "B"
        if (size.contains("K")) {
            arr = size.split("K").toTypedArray()
            danwei = "KB"
        } else if (size.contains("M")) {
            arr = size.split("M").toTypedArray()
            danwei = "MB"
        } else if (size.contains("G")) {
            arr = size.split("G").toTypedArray()
            danwei = "GB"
        } else if (size.contains("T")) {
            arr = size.split("T").toTypedArray()
            danwei = "TB"
        } else {
            arr = size.split("B").toTypedArray()
            arr[0] = "0"
        }
        mzfou_ezbabz.text = FileSizeUtil.formetFileSize(total)
        fgfhlay_tmqopar_jopi.text = arr[0]
        qkeixqv_zxgcc.text = danwei
        ockz_eloe_qvne.text = "已选择" + arr[0] + danwei
    }

    // Fills the categories with randomly generated sizes
    private fun getData(isCheck: Boolean = true): MutableList<CleanItem> {
        cacheSize = (Math.random() * 5 * 1024 * 1024L).toLong() + 100 * 1024 * 1024L
        adJunkSize = (Math.random() * 5 * 1024 * 1024L).toLong() + 10 * 1024 * 1024L
        residueSize = (Math.random() * 5 * 1024 * 1024L).toLong() + 10 * 1024 * 1024L
        apkSize = (Math.random() * 5 * 1024 * 1024L).toLong() + 10 * 1024 * 1024L
        otherSize = (Math.random() * 5 * 1024 * 1024L).toLong() + 10 * 1024 * 1024L
        total = cacheSize + adJunkSize + residueSize + apkSize + otherSize
        totalTemp = total
        return getDataTwo(isCheck)
    }

    private fun getDataTwo(isCheck: Boolean = true): MutableList<CleanItem> {
        val datas = mutableListOf<CleanItem>()
        datas.add(CleanItem(R.mipmap.ofqk_lsae_ibrn, "缓存垃圾", "", cacheSize, isCheck))
        datas.add(CleanItem(R.mipmap.xbhlpg_cvopl, "广告垃圾", "", adJunkSize, isCheck))
        datas.add(CleanItem(R.mipmap.rvrhrr_iaqkidb_pmhk, "卸载残留", "", residueSize, isCheck))
        datas.add(CleanItem(R.mipmap.yqxvz_pdcodzv, "安装包", "", apkSize, isCheck))
        datas.add(CleanItem(R.mipmap.fumo_axjri_swjgt, "其他垃圾", "", otherSize, isCheck))
        return datas
    }

    override fun onBackPressed() {
        showPhoneCleanDialog()
    }

    private var phoneCleanDialog: ConfirmDialog? = null
    private fun showPhoneCleanDialog() {
        if (phoneCleanDialog == null)
            phoneCleanDialog = ConfirmDialog(this)

        phoneCleanDialog!!.setOnClickAgree(object : ConfirmDialog.OnClickListen {
            override fun onClickAgree() {}
            override fun onCancel() {
                finish()
            }
        })
        if (!isFinishing)
            phoneCleanDialog!!.show()
    }

}
