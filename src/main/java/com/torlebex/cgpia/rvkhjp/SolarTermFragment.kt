/*
 * Shows a fetched list and opens a detail screen for the tapped entry. Fetching needs an app key,
 * read from preferences or, when empty, requested through KeyInfro and then saved. Both paths end
 * in a coroutine that hands the result to the adapter.
 */
package com.torlebex.cgpia.rvkhjp

import android.content.Intent
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.common.utils.PrefsHelper
import com.toolkit.utils.StringUtils
import com.common.utils.StatusBarHelper
import com.ads.loader.loadGGNative
import com.ads.loader.loadInter
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.rh.clear.dusting.R
import com.app.ui.activity.SolarTermDetailActivity
import com.lorvono.app.base.BaseFragment
import com.model.bean.SolarTermResponse
import com.model.bean.list
import com.net.api.ServiceFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.LogUtils

class SolarTermFragment : BaseFragment() {

    var solatAdapter: SolarTermAdapter? = null
    private var launch: Job? = null
    private var appkey = ""

    override fun setLayoutResId(): Int {
        return R.layout.fragment_solat_term
    }

    override fun initData() {
        getSolarList()
    }

    override fun initView() {

        // Set here and cleared in onResume, so the native ad loads on the first resume after each
        // view setup, not on every resume.
        PrefsHelper.set("isFirst4",true)
        StatusBarHelper.setPaddingSmart(requireActivity(),requireView().findViewById<RelativeLayout>(R.id.solar_term_header))

        solatAdapter = SolarTermAdapter()
        requireView().findViewById<RecyclerView>(R.id.solar_term_list).adapter = solatAdapter
        // The block runs only when loadInter invokes it. position is captured at tap time and
        // indexes whatever data the adapter holds at that moment.
        solatAdapter!!.setOnItemClickListener { adapter, view, position ->

            loadInter(requireActivity(),{
                // 更新数据源的选中状态
                val data = solatAdapter!!.data
                if (data != null) {
                    if (data.size > 0) {
                        // Clearing every row before marking the tapped one leaves exactly one
                        // entry selected.
                        for (i in data.indices) {
                            data[i].selector = false
                        }
                        data[position].selector = true

                        // 刷新适配器
                        solatAdapter!!.notifyDataSetChanged()
                    }
                }

                startActivity(
                    Intent(
                        requireActivity(), SolarTermDetailActivity::class.java
                    ).putExtra("jieqiid", data[position].jieqiid)
                )
            })
        }
        PrefsHelper.set("is_solat",true)
    }

    private fun getSolarList() {
        appkey = PrefsHelper.getString("appkey")
        // An empty stored key sends the flow through the account request. Any saved key skips it.
        if (StringUtils.isEmpty(appkey)) {
            getAccountInfro()
        } else {
            getJiShu()
        }
    }

    override fun onResume() {
        super.onResume()

        if (PrefsHelper.getBoolean("isFirst4")){
            PrefsHelper.set("isFirst4",false)
            loadGGNative(requireActivity(), requireView().findViewById<FrameLayout>(R.id.solar_term_ad_container))
        }
    }

    private fun getAccountInfro() {
        KeyInfro.getAcccount(
            "fcqlds",
            false,
            "lxrhjs",
            object : AccountCallBack {
                override fun jishuInfro(appkey: String?) {
                    // A null key becomes an empty string in the field before the fetch runs.
                    this@SolarTermFragment.appkey = appkey?:""
                    PrefsHelper.set("appkey", appkey)
                    getJiShu()
                }
            })
    }

    private fun getJiShu() {

        // The scope is not tied to the fragment, so the job is kept so onDestroy can cancel it.
        // The Main dispatcher lets the result go straight to the adapter.
        launch = CoroutineScope(Dispatchers.Main).launch {
            val bean: SolarTermResponse = try {
                ServiceFactory(3).getService().getJieQi(appkey)
            } catch (e: Exception) {
                // Any request failure ends the coroutine silently and leaves the current list
                // unchanged.
                return@launch
            }
            try {
                // Only a msg of exactly "ok" replaces the list. Exceptions here, such as an
                // unassigned adapter, are swallowed.
                if (bean.msg == "ok") {
                    solatAdapter!!.setNewInstance(bean.result.list as MutableList<list>)
                } else {
                    LogUtils.e(bean.msg)
                }
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        launch?.cancel()
    }
}
