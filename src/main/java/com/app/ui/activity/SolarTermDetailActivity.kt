/*
 * Shows the details of one solar term, chosen by an integer id passed in the launching intent.
 * initView reads that id and wires up the back button. initData requests a native ad and then
 * fetches the details, first doing an account lookup when no appkey is cached. getJiShu runs the
 * request in a main-thread coroutine, keeps its Job in launch for onDestroy to cancel, and passes
 * a result whose msg is "ok" to setView. setView picks a picture by the term's name, fills in the
 * name and date, and reveals each optional text section only when its text is present.
 */
package com.app.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ads.loader.loadGGNative
import com.lorvono.app.base.BaseActivity
import com.bumptech.glide.Glide
import com.rh.clear.dusting.utils.DateUtils
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.data.bean.Result1
import com.net.api.ServiceFactory
import com.ny.key.AccountCallBack
import com.ny.key.KeyInfro
import com.rh.clear.dusting.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import me.jessyan.autosize.utils.LogUtils
import java.text.ParseException
import java.text.SimpleDateFormat

class SolarTermDetailActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_solat_term_detail
    }
    /**
     * Job of the detail request. It stays null until getJiShu runs, and each call to getJiShu
     * replaces it, so onDestroy can only cancel the most recent request.
     */
    private var launch: Job? = null
    /**
     * Stays 0 when the intent carries no "jieqiid" extra, and 0 is then sent to the service as the
     * id.
     */
    private var jieqiid = 0

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true every time this view is set up, whatever they held
        // before.
        PrefsHelper.set("isFirst",true)
        PrefsHelper.set("isFirst4",true)
        StatusBarHelper.setPaddingSmart(this, findViewById(R.id.ll_top_bar))
        if(intent!=null){
            // getIntExtra falls back to 0 when the extra is absent, the same as the field's
            // initial value.
            jieqiid = intent.getIntExtra("jieqiid",0)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // The ad goes into fl_ad_container before the detail lookup begins.
        loadGGNative(
            this@SolarTermDetailActivity,
            findViewById<FrameLayout>(R.id.fl_ad_container)
        )
        // The appkey is cached in PrefsHelper. When it is missing or empty, an account lookup runs
        // first and the detail request follows from its callback.
        val appkey= PrefsHelper.getString("appkey")
        if(appkey.isNullOrEmpty()){
            getAccJiSu()

        }else{
            getJiShu()
        }
    }

    private fun getAccJiSu(){
        // The appkey only arrives through this callback. When info is null nothing further
        // happens: no detail request is made and the sections keep their layout state.
        KeyInfro.getAcccount("fcqlds", false, "lxrhjs", object : AccountCallBack {
            override fun jishuInfro(info: String?) {
                if (info != null) {
                    // Stored before getJiShu because getJiShu reads the key back from PrefsHelper
                    // instead of taking it as a parameter.
                    PrefsHelper.set("appkey",info)
                    // Because the key was stored first, this call sends the key that was just
                    // received.
                    getJiShu()
                }
            }
        })
    }
    private fun getJiShu(){
        // Values are typed Any because the id is an Int and the key is a String. The key is read
        // from PrefsHelper at call time, not from initData's local copy.
        val map = HashMap<String, Any>()
        map["jieqiid"] = jieqiid
        map["appkey"] = PrefsHelper.getString("appkey")
        // This scope is built here rather than taken from the lifecycle, so the returned Job is
        // the only handle that can stop it. Dispatchers.Main keeps both the call and setView on
        // the UI thread.
        launch = CoroutineScope(Dispatchers.Main).launch {
            // Any exception, from the service call or from setView, is logged. Whatever views
            // were already filled keep their values.
            try {
                // Suspends inside the coroutine. Any exception it throws lands in the catch below.
                val response = ServiceFactory(3).service.getJieQiDetail(map)
                // Any msg other than exactly "ok", including null, counts as a failure. It is
                // logged, setView is skipped and every section stays as laid out.
                if (response.msg!="ok") {
                    LogUtils.e(response.msg)
                    return@launch
                }
                // Runs on the main thread because of the dispatcher chosen above, which setView
                // needs because it touches views.
                setView(response.result)
            } catch (e: Exception) {
                LogUtils.e(e.toString())
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending request from reaching setView after the activity is gone. The safe call
        // covers the case where no request started, for example while the account lookup is still
        // pending or after it returned null.
        launch?.cancel()
    }
    /**
     * Sections are only ever switched to VISIBLE, never hidden. If this were called a second time
     * with empty texts, the sections shown by the earlier call would stay visible with their old
     * text.
     */
    internal fun setView(result: Result1) {
        // Each solar term has its own picture; unknown names fall back to the first one
        when (result.name) {
            "冬至" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/1.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "小寒" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/18.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "大寒" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/10.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "立春" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/6.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "雨水" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/14.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "惊蛰" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/24.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "春分" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/21.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "清明" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/17.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "谷雨" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/9.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "立夏" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/5.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "小满" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/13.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "芒种" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/23.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "夏至" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/20.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "小暑" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/16.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "大暑" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/8.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "立秋" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/4.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "处暑" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/12.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "白露" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/22.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "秋分" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/19.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "寒露" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/15.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "霜降" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/7.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "立冬" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/3.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "小雪" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/11.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

            "大雪" ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/2.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))
            else ->
                Glide.with(this).load("https://cdn.example/app-bz/jq/1.png")
                    .placeholder(R.mipmap.ic_solar_term_default).error(R.mipmap.ic_solar_term_default)
                    .into(findViewById<ImageView>(R.id.iv_solar_term))

        }
        // The name is shown as received, even when it matched no case above and the fallback
        // picture was used.
        findViewById<TextView>(R.id.tv_name).setText(result.name)
        // The date is expected as month and day joined by a dot, for example "12.22". The pattern
        // has no year field, so the parsed Date falls in 1970, and only its month and day are
        // passed to DateUtils.toLocaleString with the "MM-dd" pattern.
        val simpleDateFormat = SimpleDateFormat("MM.dd")
        // Only ParseException is caught here. Any other exception goes up to the catch in
        // getJiShu, so the sections below would then not be filled.
        try {
            // parse reads only the leading part of the text that matches, so trailing characters
            // are ignored. Text with no matching start throws ParseException, and tv_date keeps
            // its layout text.
            val parse =simpleDateFormat.parse(result.date)
           findViewById<TextView>(R.id.tv_date).setText(DateUtils.toLocaleString(parse,"MM-dd"))
        } catch (e: ParseException) {
        }
        // isNullOrEmpty treats null and "" the same, so a missing introduction leaves ll_jianjie
        // in its layout visibility.
        if(!result.jianjie.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.ll_jianjie).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_jianjie).setText(result.jianjie)

        }
        // Same rule for the origin text: ll_youlai is revealed only when youlai has at least one
        // character.
        if(!result.youlai.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.ll_youlai).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_youlai).setText(result.youlai)

        }
        // Same rule for the customs text, the last optional section. Each of the three sections is
        // decided on its own, so any mix of them can appear.
        if(!result.xisu.isNullOrEmpty()){
            findViewById<LinearLayout>(R.id.ll_xisu).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_xisu).setText(result.xisu)

        }

    }
}
