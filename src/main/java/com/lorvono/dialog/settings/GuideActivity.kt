/*
 * A one-view overlay screen that sets up nothing but closing on a tap.
 */
package com.lorvono.dialog.settings

import android.os.Bundle
import android.view.View
import com.lorvono.app.base.BaseActivity
import com.rh.clear.dusting.R

/** Shown over a settings screen: tells the user which switch to turn on; a tap closes it. */
class GuideActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_guide

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.guide_root).setOnClickListener { finish() }
    }

    override fun initData() {}
}
