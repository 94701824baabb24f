/*
 * Hosts a WebView that loads a URL passed in the launch extras and shows each page's title in a
 * header bar. initData reads the "url" and "title" extras, then configures the WebView before
 * loading the URL and wiring the back button. The chrome client copies received titles into the
 * header, and the view client cancels loads that hit an SSL error. onResume restarts the WebView
 * timers and loads redirect_url whenever it is non-empty, and onDestroy tears the WebView down. A
 * static callback slot in the companion is cleared whenever the activity finishes.
 */
package com.rh.clear.dusting.ui.wb

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.common.utils.PrefsHelper
import com.common.utils.StatusBarHelper
import com.rh.clear.dusting.R
import com.lorvono.app.base.BaseActivity
import com.rh.clear.dusting.ui.web.WebHelper
import kotlinx.android.synthetic.main.yd_app_web_activity_sup.*

class WebActivity :  BaseActivity() {


    private var mUrl: String? = null
    private var mInitTitle: String? = null
    var isLoad = false

    private var redirect_url: String? = null

    override fun initData() {
        val bundle = intent.extras
        // Without extras, mUrl stays null and initViewsAndEvents still sets up the WebView but
        // loads nothing.
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()
    }

    override fun finish() {
        super.finish()
        // Clears the static callback so the companion stops referencing it once this screen
        // closes.
        webLoadCallBack = null
    }

    override fun setLayoutId(): Int {
        return R.layout.yd_app_web_activity_sup
    }

    override fun initView(savedInstanceState: Bundle?) {

        // Both flags are written as true every time this screen's view is initialised.
        PrefsHelper.set("isFirst", true)
        PrefsHelper.set("isFirst1", true)

    }

    override fun onResume() {
        super.onResume()
        epzble_hnnd_lakfcwb.resumeTimers()
        epzble_hnnd_lakfcwb.onResume()
        // This runs on every resume, so a set redirect_url is loaded again each time the screen
        // returns to the foreground.
        if (!TextUtils.isEmpty(redirect_url)) {
            epzble_hnnd_lakfcwb.loadUrl(redirect_url!!)
        }

    }

    //获取跳转到对应页面传过来的数据
    protected fun getBundleExtras(extras: Bundle) {
        // Missing keys give empty strings rather than null, which the isEmpty check in
        // initViewsAndEvents treats as nothing to load.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
    }

    //初始化布局
    protected fun initViewsAndEvents() {
        StatusBarHelper.setPaddingSmart(this, aapg_komjjfp_myvwro)
        StatusBarHelper.darkMode(this,true)
        initWebView()
        //加载url
        if (!TextUtils.isEmpty(mUrl)) {
            epzble_hnnd_lakfcwb.loadUrl(mUrl!!)
        }
        initLisenter()
    }

    //初始化
    private fun initWebView() {
        val webSettings = epzble_hnnd_lakfcwb.settings
        webSettings.javaScriptEnabled = true
        epzble_hnnd_lakfcwb.webViewClient = webClien
        epzble_hnnd_lakfcwb.webChromeClient = webChomrClient
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        //支持缩放
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        //显示默认的缩放控制条
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        // Clearing cache, form data, history and all cookies means each visit starts with no
        // stored state from earlier pages; flush then persists the cookie removal.
        epzble_hnnd_lakfcwb.clearCache(true)
        epzble_hnnd_lakfcwb.clearFormData()
        epzble_hnnd_lakfcwb.clearHistory()
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()

    }

    //网页标题显示到标题栏
    val webChomrClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            xsgk_vyjv.text = title
        }
    }

    val webClien = object : WebViewClient() {

        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            // cancel stops the load instead of proceeding, so a page with a certificate error is
            // not shown.
            sslErrorHandler.cancel()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
        }
    }

    fun initLisenter() {
        afvqdpe_ouhgbu_nkqnadb.setOnClickListener {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the whole screen instead of going back through the WebView's page history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)

    }

    // Scans every installed package and returns true at the first exact name match. On newer
    // Android versions, the list returned can be limited by package visibility rules.
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager // 获取packagemanager
        val pinfo = packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName
            if (pn == "com.tencent.mm") {
                return true
            }
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // removeAllViews runs before destroy, and any exception thrown during teardown is ignored.
        try {
            epzble_hnnd_lakfcwb.removeAllViews()
            epzble_hnnd_lakfcwb.destroy()
        } catch (e: Exception) {
        }

    }

    // Returns RESULT_OK with an empty Intent to the caller and closes the screen; the annotation
    // lets page JavaScript call it once this object is registered as an interface.
    @JavascriptInterface
    fun goMain() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private var webLoadCallBack: WebHelper.WebLoadCallBack? = null

        /**
         * JvmStatic lets Java callers invoke this as a plain static method on WebActivity.
         */
        @JvmStatic
        fun setWebLoadCallBack(callBack: WebHelper.WebLoadCallBack?) {
            webLoadCallBack = callBack
        }
    }
}
