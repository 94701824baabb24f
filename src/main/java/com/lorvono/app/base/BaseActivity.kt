/*
 * Gives every screen the same startup order and registers it with PlateInsideActivityUtil before
 * its layout is set.
 */
package com.lorvono.app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil

/** Base of the app's screens: sets the layout, then calls initView, then initData. */
abstract class BaseActivity : AppCompatActivity() {

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlateInsideActivityUtil.getInstance().addActivity(this)
        setContentView(setLayoutId())
        // initView runs after setContentView so that findViewById works there; initData runs last
        // and can rely on the views being ready.
        initView(savedInstanceState)
        initData()
    }
}
