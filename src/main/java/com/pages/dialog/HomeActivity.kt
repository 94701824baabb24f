/*
 * Creates each tab's fragment on first selection and keeps it, hiding the others, so a tab keeps
 * its state when the user switches away. Results from screens started here reach every fragment
 * created so far, so each tab must check the request code.
 */
package com.pages.dialog

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.dialog.netspeed.NetSpeedFragment
import com.lorvono.app.base.BaseActivity
import com.lorvono.app.main.HomeFragment
import com.rh.clear.dusting.R
import com.tools.dialog.countdown.CountdownFragment
import com.torlebex.cgpia.rvkhjp.SolarTermFragment

/** The main window: one tab each for home, speed test, countdown days and solar terms; "index" picks the tab. */
class HomeActivity : BaseActivity() {
    /**
     * Lazy because findViewById works only after setContentView, which BaseActivity calls before
     * initView.
     */
    private val tabs by lazy {
        listOf<TextView>(findViewById(R.id.tab_home), findViewById(R.id.tab_speed), findViewById(R.id.tab_countdown), findViewById(R.id.tab_solar_term))
    }
    private val fragments = arrayOfNulls<Fragment>(4)

    override fun setLayoutId(): Int = R.layout.activity_home

    override fun initView(savedInstanceState: Bundle?) {
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { select(index) } }
    }

    override fun initData() {
        select(intent.getIntExtra("index", 0))
    }

    fun select(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every existing tab is hidden first, so exactly one shows afterwards.
        fragments.forEach { if (it != null) transaction.hide(it) }
        // index must lie in 0..3 to fit the four slots; 0 gives the home tab.
        val fragment = fragments[index] ?: when (index) {
            1 -> NetSpeedFragment()
            2 -> CountdownFragment()
            3 -> SolarTermFragment()
            else -> HomeFragment()
        }.also { fragments[index] = it; transaction.add(R.id.home_container, it) }
        // commitNow applies the change at once, so the fragment is attached before select returns.
        transaction.show(fragment).commitNow()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /** The permission screens are started from this activity; their answers go to the tab that asked. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragments.forEach { it?.onActivityResult(requestCode, resultCode, data) }
    }
}
