/*
 * Shows the result screen after a clean or speed-up action. initView reads the "type",
 * "withinTenMinute" and "rubbishNumber" extras, picks which of two views is shown, wires the close
 * control and sets a title from type. onStart loads a native ad into a container each time the
 * screen becomes visible. A back press finishes the activity and pauses Glide requests.
 */
package com.lorvono.dialog.complete

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.common.utils.ClickHelper
import com.common.util.MathUtil
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.bumptech.glide.Glide
import com.ads.loader.loadGGNative
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.files.manager.FileManager
import com.app.file.FileSizeUtil

class CleaningCompleteActivity : BaseActivity() {
    var type = 1
    private var withinTenMinute = false
    private var rubbishNumber = 0.0

    override fun initData() {
    }

    override fun setLayoutId(): Int = R.layout.cleaning_complete

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper.set("isFirst", true)
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.ekhr_hkwjbto_njtznx))
        this.type = intent.getIntExtra("type", 1)
        withinTenMinute = intent.getBooleanExtra("withinTenMinute", false)
        rubbishNumber = intent.getDoubleExtra("rubbishNumber", 0.0)
        // Only types 1 and 4 with withinTenMinute true show the TextView; every other case,
        // including the default of type 1 with false, shows the RelativeLayout.
        if ((type == 1 || type == 4) && withinTenMinute) {
            findViewById<RelativeLayout>(R.id.vyzqa_iqznc_hxkcl).visibility = View.GONE
            findViewById<TextView>(R.id.auqeav_najpzkc_zlofvdf).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.vyzqa_iqznc_hxkcl).visibility = View.VISIBLE
            findViewById<TextView>(R.id.auqeav_najpzkc_zlofvdf).visibility = View.GONE
        }

        setClickLisner()
        setViewShowOrGone()
        // Random size between 100 bytes and about 1 GB; the formatted result is not used
        val space = MathUtil.round(Math.random() * 1024 * 1024 * 1024 + 100, 1)
        FileSizeUtil.formetFileSize(space.toLong())

    }


    /**
     * Sums the size of every file that FileManager returns for type 1; it is recomputed on each
     * read and is 0 when that list is empty.
     */
    val pkgNumber: Long
        get() {
            var number: Long = 0
            val packageList = FileManager.getInstance(this)
                .getFilesByType(1)
            for (packageModel in packageList) {
                number += packageModel.size
            }
            return number
        }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setClickLisner() {
        // The close control goes through onBackPressed, so it gets the same finish and Glide pause
        // as the system back press.
        ClickHelper.doubleClick(findViewById(R.id.juwriiu_kahge_cwvxd), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
    }

    private fun setViewShowOrGone() {
        // Types outside 1 to 4 leave the title as the layout sets it.
        when (type) {
            1 -> findViewById<TextView>(R.id.mcdnsya_eghno).setText("深度清理")
            2 -> findViewById<TextView>(R.id.mcdnsya_eghno).setText("大文件清理")
            3 -> findViewById<TextView>(R.id.mcdnsya_eghno).setText("安装包清理")
            4 -> findViewById<TextView>(R.id.mcdnsya_eghno).setText("一键加速")
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        Glide.with(this).pauseRequests()
    }

    override fun onStart() {
        super.onStart()
        loadGGNative(findViewById<FrameLayout>(R.id.dfhx_jzmuaw))

    }
}
