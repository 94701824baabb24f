/*
 * Scans for large files (type 2) or APK files (type 3) on an io thread and lists them as
 * selectable rows. After a confirmation dialog it deletes the selected rows and hands the freed
 * size on to CleanAnimActivity. startScan fills largeFiles or apkFiles, and on completion loadData
 * copies them into mList on the main thread. mList feeds both the adapter and getSumNumber, and
 * refreshCount recomputes the selected total after each toggle. Back disposes a running scan and
 * asks whether to keep cleaning or leave.
 */
package com.lorvono.app.clean

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.helper.utils.AnimHelper
import com.common.utils.ClickHelper
import com.helper.utils.CleanStatsStore
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.widget.dialog.MessageDialog
import com.ads.loader.deleteFileDialog
import com.ads.loader.loadFull
import com.ads.loader.loadGGNative
import com.widget.view.NumberTextView
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.app.file.FileItem
import com.files.manager.FileManager
import com.app.file.FileSizeUtil
import com.app.bean.CleanItem2
import com.app.adapter.CleanItem2Adapter

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.internals.AnkoInternals

class ClearFilesActivity : BaseActivity(), View.OnClickListener {

    /**
     * 类型：
     *  2：大文件
     *  3：安装包
     */
    var type: Int = 2

    /**
     * Handle for the running scan; it is disposed on Back and in onDestroy, so doOnComplete does
     * not touch views after the screen is gone.
     */
    private var mdDisposable: Disposable? = null

    /**
     * Backing list for the adapter and the only source of getSumNumber's totals; for type 2 it
     * becomes largeFiles itself, and for type 3 it is rebuilt from apkFiles.
     */
    private var mList: MutableList<CleanItem2> = mutableListOf()

    private var mAdapter: CleanItem2Adapter? = null

    /**
     * Written on the io thread in startScan and read on the main thread in loadData only after
     * onComplete.
     */
    private  var apkFiles: List<FileItem> = listOf()
    private var largeFiles: MutableList<CleanItem2> = mutableListOf()


    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.set("isFirst", true)
        PrefsHelper.set("isFirst1", true)

        StatusBarHelper.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.oear_jkiv))
        StatusBarHelper.darkMode(this, false)
        type = intent.getIntExtra("type", 2)
        setClickLisner()
        findViewById<TextView>(R.id.xsgk_vyjv).text = if (type == 2) "大文件清理" else "安装包清理"
        startScan()

        AnimHelper.animate(findViewById<TextView>(R.id.crpb_tnzsrz_pzaj))
    }

    /**
     * 设置各View的监听
     */
    private fun setClickLisner() {
        // A tap on the clean button goes through the full-screen ad loader, and commitTodo runs
        // from its callback.
        ClickHelper.doubleClick(findViewById<TextView>(R.id.crpb_tnzsrz_pzaj), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                loadFull(this@ClearFilesActivity) { commitTodo() }

            }
        })

        ClickHelper.doubleClick(findViewById<ImageView>(R.id.cltojb_aeequxy_bsfbln), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                this@ClearFilesActivity.onBackPressed()
            }
        })

    }

    /**
     * 清理垃圾
     */
    fun commitTodo() {
        // Selection is read from the adapter's data, which is mList once loadData has run; before
        // that mAdapter is null, the count is 0 and only the toast appears.
        val filter = mAdapter?.data?.filter { it.isSelect }
        if ((filter?.size ?: 0) == 0) {
            ToastUtils.showShort("请先选择文件哦")
            return
        }
        // The dialog receives the selection count, and deletion happens only from its callback.
        deleteFileDialog(this, filter?.size ?: 0) {
            deleteApkOrLargeFile(filter)
        }
    }

    /**
     * 删除文件
     * @param filter 选中的文件
     */
    private  fun  deleteApkOrLargeFile(filter: List<CleanItem2>?) {
        if (filter.isNullOrEmpty())
        return
        filter?.forEach() {
            // The item type picks the FileManager call: 1, 4 and 5 delete as plain files, 2 as
            // photo, 3 as video; any other value deletes nothing.
            when (it.type) {
                1,4,5 ->  FileManager.getInstance(this).deleteFiles(it.path)
                2 ->  FileManager.getInstance(this).deletePhoto(it.path)
                3 ->  FileManager.getInstance(this).deleteVideo(it.path)
            }
        }
        // Only the install-package flow records stats, passing the selected byte total as the
        // middle value and 0.0 for the other two.
        if (type == 3)
        CleanStatsStore.saveLocalInfo(0.0, getSumNumber(false), 0.0)

         // mList is not changed by the deletions, so getSumNumber(false) still gives the selected
         // total; for example, selected rows of 1 MB and 3 MB pass formetFileSizeMb(4194304).
         AnkoInternals.internalStartActivity(
            this, CleanAnimActivity::class.java, arrayOf(
            "type" to type,
            "rubbishNumber" to FileSizeUtil.formetFileSizeMb(getSumNumber(false))
            ))
        this@ClearFilesActivity.finish()

    }

    /**
     * 开始扫描
     */
    private fun startScan() {
        // The emitter never emits items and only completes, so all the work is the side effect of
        // filling the fields; it runs on io, and completion is observed on main.
        mdDisposable = Flowable.create<Any>({ emitter ->

            when (type) {
                // The list from FileManager later becomes mList itself, so row toggles change
                // these same objects.
                2 -> largeFiles = FileManager.getInstance(this).largeFile

                3 -> {
                    apkFiles = FileManager.getInstance(this).getFilesByType(FileSizeUtil.TYPE_APK)

                }
            }

            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {

                findViewById<RelativeLayout>(R.id.zrfy_lhteqb).visibility = View.GONE
                findViewById<NestedScrollView>(R.id.fuwgdcu_ehywanc_aeeors).visibility = View.VISIBLE
                loadData()
            }
            .subscribe()

    }


    /**
     * 将扫描结果填充到列表
     */
    private fun loadData() {

        loadGGNative(this, findViewById<FrameLayout>(R.id.qjmbl_hbtn_irsk))

        // Clearing first keeps a repeated loadData from adding duplicate type 3 rows.
        mList.clear()

        when (type) {
            2 -> {
                mList = largeFiles

            }

            3 -> {
                // Every APK row starts selected and with item type 1, so deleting it goes through
                // deleteFiles.
                apkFiles.forEach {
                    mList.add(
                        CleanItem2(
                            it.name,
                            it.path,
                            it.size,
                            true, it.drawable,
                            1
                        )
                    )
                }
            }
        }
        mAdapter = CleanItem2Adapter(this, type)
        findViewById<RecyclerView>(R.id.vvwdgq_ngrzzg_qecssfa).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.vvwdgq_ngrzzg_qecssfa).adapter = mAdapter
        mAdapter!!.setNewInstance(mList)
        // A tap flips one row's selection, redraws only that row and refreshes the selected-size
        // labels.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->

            val item = adapter.data[position] as CleanItem2
            item.isSelect = !item.isSelect
            adapter.notifyItemChanged(position)
            refreshCount()
        }
        // The headline total counts every row, selected or not, split into a number view and a
        // unit view.
        findViewById<NumberTextView>(R.id.sdwf_adrom).text = FileSizeUtil.formetFileSizeOnlyNumber(getSumNumber(true))
        findViewById<TextView>(R.id.zbwtyc_ixtxvqb_ijwdxx).text = FileSizeUtil.formetFileSizeOnlyUnit(getSumNumber(true))
        refreshCount()

    }


    public override fun setLayoutId(): Int {
        return R.layout.bdfe_gvuddsa_avqjynt
    }

    /**
     * 返回回调
     */
    override fun onBackPressed() {

        // Stops a scan that is still running; the dialog's choice then decides what follows.
        mdDisposable?.dispose()
        showDialog("123GB")

    }

    /**
     * 弹出删除提示框
     * @param rubbishNumber 垃圾大小
     */
    private fun showDialog(rubbishNumber: String) {

        val isHaveDelete = if (type == 2) "清理无用的大文件节省存储空间" else "清理无用的安装包文件节省存储空间"
        val dialog = MessageDialog(this, "确认要退出吗", isHaveDelete, "继续清理", "确认退出")

        // The agree button keeps the user here to clean, and the cancel button leaves.
        dialog.setOnClickAgree(object : MessageDialog.OnClickListen {
            override fun onClickAgree() {
                // Back stopped the scan: it starts again when it had not finished.
                if (mAdapter == null) startScan()
                // While the scan is still unfinished, mAdapter is null, so this shows the
                // select-first toast and the restarted scan fills the list later.
                commitTodo()
                dialog.dismiss()
            }

            override fun onClickCancel() {
                PrefsHelper.set("isFirst", true)
                dialog.dismiss()
                // Leaving closes the screen without deleting anything.
                finish()
            }
        })

        dialog.show()

    }

    /**
     * 获取文件大小总和，isHaveNoSelectData 为 true 时包含未选中的文件
     */
    fun getSumNumber(isHaveNoSelectData: Boolean): Long {
        // Sums sizes as a Long; true counts every row and false only the selected ones, so rows of
        // 2 MB (selected) and 5 MB (not) give 2 MB for false and 7 MB for true.
        var sum = 0L
        mList.forEach {
            if (isHaveNoSelectData || it.isSelect) {
                sum += it.size
            }
        }
        return sum
    }


    private fun refreshCount() {
        // The empty-state view is shown only when the scan found no rows.
        if (mList.size == 0)
            findViewById<View>(R.id.jqoqa_myrefas).visibility = View.VISIBLE
        else
            findViewById<View>(R.id.jqoqa_myrefas).visibility = View.GONE
        // The same formatted selected total is written to both the clean button and the selection
        // label.
        val selectedSize = FileSizeUtil.formetFileSize(getSumNumber(false))
        findViewById<TextView>(R.id.crpb_tnzsrz_pzaj).text = "立即清理" + selectedSize
        findViewById<TextView>(R.id.qtsc_brbb).text = "已选择" + selectedSize

    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

}
