/*
 * Lists the entries from getPhoneSpeedList in a RecyclerView. After the button's loadFull
 * callback, it plays a progress animation, marks every entry, then checks entries off one per
 * second before opening ResultActivity. mList is the same list handed to the adapter, so changing
 * an entry and calling notifyItemChanged redraws that row. initView must fill mList before
 * startTimer runs, because the countdown length comes from mList.size.
 */
package com.torlebex.cgpia.gqgfbdncz

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.ads.loader.getPhoneSpeedList
import com.ads.loader.loadFull
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.app.bean.SpeedItem
import com.app.adapter.SpeedAdapter
import com.lorvono.ui.result.ResultActivity
import kotlinx.android.synthetic.main.klvl_eyicm.*
import org.jetbrains.anko.startActivity

class ProcessListActivity : BaseActivity() {

    private var mAdapter: SpeedAdapter = SpeedAdapter(this)
    private var mList: MutableList<SpeedItem> = mutableListOf()

    private var cdTimer: CountDownTimer? = null
    private val intervalTime= 1000L

    override fun setLayoutId(): Int {
        return R.layout.klvl_eyicm
    }

    override fun initView(savedInstanceState: Bundle?) {
        PrefsHelper["isFirst"] = true
        PrefsHelper["isFirst1"] = true
        StatusBarHelper.setPaddingSmart(this, oear_jkiv)
        StatusBarHelper.darkMode(this, false)

        jnpiq_plcjplh.progress=0.1f

        ClickHelper.doubleClick(utkgufz_nnvop_ffqq,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                onBackPressed()
            }

        })

        // Nothing starts until loadFull calls back, and the button is hidden only from inside that
        // callback.
        ClickHelper.doubleClick(zlcgnnq_spls_cpegu,object :ClickHelper.OnEvent{
            override fun onEventClick() {
                loadFull {
                    startAnima2()
                    startAnima()
                    startTimer()
                    zlcgnnq_spls_cpegu.visibility=View.GONE
                }

            }

        })

        zuqwvo_plex_mlmigd.layoutManager = LinearLayoutManager(this)
        zuqwvo_plex_mlmigd.adapter = mAdapter
        zuqwvo_plex_mlmigd.itemAnimator = null
        mList = getPhoneSpeedList(this)
        mAdapter.setNewInstance(mList)
    }

    override fun initData() {

    }

    internal fun startAnima() {
        // The reset is skipped while an animation is running, so a repeat call does not jump the
        // progress back to 0.
        if (!jnpiq_plcjplh.isAnimating) {
            jnpiq_plcjplh.progress = 0.0f
            jnpiq_plcjplh.playAnimation()
        }
    }

    internal fun startAnima2() {
        for (i in mList.indices) {
            mList[i].package_name="success"
            mAdapter.notifyItemChanged(i)
        }
    }

    internal fun startTimer() {
        // The countdown runs for (size + 1) ticks, for example 4000 ms for 3 entries, so the last
        // entry is selected one tick before onFinish.
        cdTimer = object : CountDownTimer((mList.size + 1) * intervalTime, intervalTime) {
            override fun onTick(millisUntilFinished: Long) {
                // Entry i is selected once the whole seconds left drop below the list size. With 3
                // entries, a tick at 2998 ms gives 2998 / 1000 = 2 and i = 3 - 2 - 1 = 0. A tick
                // at 1997 ms gives i = 1, and one at 996 ms gives i = 2.
                if (mList.size > (millisUntilFinished / intervalTime).toInt()) {
                    val i = mList.size - (millisUntilFinished / intervalTime).toInt() - 1
                    if (i < mList.size) {
                        mList[i].select = true
                        mAdapter.notifyItemChanged(i)
                    }
                }
            }

            override fun onFinish() {
                toFinish()
            }
        }

        cdTimer!!.start()
    }

    private fun toFinish() {
        // finish() removes this screen, so backing out of ResultActivity does not return here.
        PrefsHelper["speed_time"] = System.currentTimeMillis()
        startActivity<ResultActivity>("from_statu" to 3)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling keeps onFinish from opening ResultActivity after this screen has been
        // destroyed.
        cdTimer?.cancel()
    }

}
