package com.app.dialog.netspeed

import android.os.Bundle

import com.gyf.immersionbar.ImmersionBar
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity

class NetSpeedActivity : BaseActivity() {


    private var netSpeedFragment: NetSpeedFragment? = null


    override fun initData() {
    }

    override fun setLayoutId(): Int {
        return R.layout.iahr_genlim
    }

    override fun initView(savedInstanceState: Bundle?) {
        ImmersionBar.with(this@NetSpeedActivity).apply {
            statusBarDarkFont(false)
            init()
        }
        // The fragment is reused if initView runs again on this instance. It is added, not
        // replaced, into fragment_container, and only on a fresh start: a recreated activity gets
        // its fragment back from the saved state.
        if (netSpeedFragment == null)
            netSpeedFragment = NetSpeedFragment()
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fragment_container, netSpeedFragment!!)
            }.commit()
        }
    }
}
