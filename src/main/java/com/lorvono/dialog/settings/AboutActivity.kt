/*
 * Shows the app's version name and closes on the back icon; there is no data to load.
 */
package com.lorvono.dialog.settings

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.AppInfo
import com.lorvono.app.base.BaseActivity
import com.rh.clear.dusting.R

/** The app's name and version. */
class AboutActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.settings_about

    override fun initView(savedInstanceState: Bundle?) {
        // A version name of 1.2.0 shows as "V 1.2.0".
        findViewById<TextView>(R.id.about_version).text = "V ${AppInfo.getAppVersionName()}"
        findViewById<ImageView>(R.id.about_back).setOnClickListener { finish() }
    }

    override fun initData() {}
}
