/*
 * Shows the stored countdown entries as a list and, above it, a header card for the nearest entry
 * that has not yet expired. initView wires the list, the add button and each row's edit, pin and
 * delete buttons, and every one of those actions runs inside the callback passed to loadInter.
 * getCountdownList rebuilds both the list and the header from CountdownRepository and switches
 * between the empty, expired and content layouts. onResume calls it on every resume and uses the
 * "isFirst5" preference, set to true in initView, so that loadGGNative runs once per created view.
 */
package com.tools.dialog.countdown

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.ClickHelper
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.rh.clear.dusting.R
import com.rh.clear.dusting.utils.DateUtils
import com.tools.dialog.countdown.data.CountdownRepository
import com.tools.dialog.countdown.bean.CountdownBean
import com.tools.dialog.countdown.popup.SelectDialog
import com.app.dialog.countdown.adapter.EventAdapter
import com.tools.dialog.countdown.widget.CountdownView
import com.lorvono.app.base.BaseFragment
import java.text.SimpleDateFormat

class CountdownFragment : BaseFragment() {
    private var countdownListAdapter: EventAdapter? = null
    /**
     * The comparator builds strings in this pattern from unpadded fields, and numeric fields still
     * parse, so month 3 and day 5 give "3月5日".
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")

    // 初始化视图
    override fun initView() {
        // 标记本次创建后首次 onResume 需加载原生广告
        PrefsHelper.set("isFirst5", true)
        // Needs requireView, so this only works once the fragment's view exists.
        StatusBarHelper.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(
            R.id.aapg_komjjfp_myvwro
        ))
        // 设置 RecyclerView（禁止列表自身纵向滚动）
        requireView().findViewById<RecyclerView>(R.id.xqysqu_idpv_hgizprq).layoutManager = object : LinearLayoutManager(context) {
            // Returning false stops the RecyclerView from scrolling its own rows, which leaves
            // scrolling to its parent views.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // Kept in a field so that getCountdownList can refill it and the row actions can close an
        // open row through binderHelper.
        countdownListAdapter = EventAdapter()
        requireView().findViewById<RecyclerView>(R.id.xqysqu_idpv_hgizprq).adapter = countdownListAdapter

        // 设置点击事件
        ClickHelper.doubleClick(requireView().findViewById<ImageView>(R.id.hwzmtp_qyeq_hhprq), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                loadInter(requireActivity()) {
                    // A new CountdownBean is passed, so the edit screen starts from an empty entry
                    // rather than an existing one.
                    CountdownEditActivity.actionStart(requireActivity(), CountdownBean())
                }
            }
        })

        // 设置适配器的子项点击监听器
        countdownListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as CountdownBean
            when (view.id) {
                R.id.cyxwcit_msjm -> {
                    loadInter(requireActivity()) {
                        CountdownEditActivity.actionStart(requireActivity(), item)
                        // Rows are keyed in binderHelper by the item id as a string, so the same
                        // key is used in every branch.
                        countdownListAdapter?.binderHelper?.closeLayout(item.id.toString())
                    }
                }
                R.id.ldaq_aomausp -> {
                    loadInter(requireActivity()) {
                        CountdownRepository.setTopCountdown(item)
                        // The list is reloaded after the repository change so that both the rows
                        // and the header reflect the stored data.
                        getCountdownList()
                        countdownListAdapter?.binderHelper?.closeLayout(item.id.toString())
                    }
                }
                R.id.yeit_gjjde -> {
                    loadInter(requireActivity()) {
                        // Deleting waits for the dialog's delete callback, and nothing changes if
                        // that callback never runs.
                        val selectDialog = SelectDialog(requireActivity())
                        selectDialog.setOnSelectClickListence(object : SelectDialog.OnSelectClickListence {
                            override fun delete() {
                                CountdownRepository.deleteCountdownList(item)
                                getCountdownList()
                                countdownListAdapter?.binderHelper?.closeLayout(item.id.toString())
                            }
                        })
                        selectDialog.show()
                    }
                }
            }
        }
    }

    // 获取倒计时列表
    fun getCountdownList() {
        val countdownList = CountdownRepository.getCountdownList()
        if (countdownList.size > 0) {
            requireView().findViewById<NestedScrollView>(R.id.mlwt_imvkp).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cncn_wmtcpmp_blnar).visibility = View.GONE
            // The adapter gets the repository order, while the header works from a separate sorted
            // and filtered copy.
            countdownListAdapter?.setNewInstance(countdownList)

            // 按日期排序，并只保留尚未到期的项
            val sortedCountdownList = countdownList.sortedWith(Comparator { first, second ->
                dateFormat.parse("${first.mYear}年${first.mMonth}月${first.mDay}日")
                        .compareTo(dateFormat.parse("${second.mYear}年${second.mMonth}月${second.mDay}日"))
            }).filter { DateUtils.getCountdownMillis("${it.mYear}-${it.mMonth}-${it.mDay}") > 0L }

            // The copy is sorted by ascending date and keeps only entries with more than 0 ms
            // left, so index 0 is the soonest future entry: with entries 5 days away, 40 days away
            // and already past, the past one is dropped and the 5-day one is shown.
            if (sortedCountdownList.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.lqhczih_xyhp_zvpdim).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.cwcvrf_rtghh_vqrjlq).visibility = View.GONE
                val item = sortedCountdownList[0]
                val countdownMillis = DateUtils.getCountdownMillis("${item.mYear}-${item.mMonth}-${item.mDay}")
                requireView().findViewById<CountdownView>(R.id.sqvnplv_ezhri_sjlgda).setCDownDuration(countdownMillis)
                // The date is shown as mYear.mMonth.mDay without padding, followed by two spaces
                // and the weekday from DateUtils.getWeek.
                requireView().findViewById<TextView>(R.id.xrsee_pyohlga_wwbzt).text = "${item.mYear}.${item.mMonth}.${item.mDay}  ${DateUtils.getWeek(item.mYear, item.mMonth, item.mDay)}"
            } else {
                // Entries exist but all have expired, so the countdown card is hidden and the
                // alternate panel is shown.
                requireView().findViewById<LinearLayout>(R.id.lqhczih_xyhp_zvpdim).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.cwcvrf_rtghh_vqrjlq).visibility = View.VISIBLE
            }
        } else {
            // The repository is empty, so the scroll content is hidden and the empty layout is
            // shown.
            requireView().findViewById<NestedScrollView>(R.id.mlwt_imvkp).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cncn_wmtcpmp_blnar).visibility = View.VISIBLE
        }
    }

    // 初始化数据（空实现）
    override fun initData() {}

    // 设置布局ID
    override fun setLayoutResId(): Int {
        return R.layout.fragment_countdown
    }

    // 生命周期方法：onResume
    override fun onResume() {
        super.onResume()
        // Runs on every resume, so changes saved in CountdownEditActivity appear when the user
        // returns.
        getCountdownList()
        if (PrefsHelper.getBoolean("isFirst5")){
            // The flag is cleared before loading, so later resumes skip this step until initView
            // sets the flag again.
            PrefsHelper.set("isFirst5",false)
            requireActivity().loadGGNative(
                requireView().findViewById<FrameLayout>(R.id.qjmbl_hbtn_irsk)
            )
        }
    }
}
