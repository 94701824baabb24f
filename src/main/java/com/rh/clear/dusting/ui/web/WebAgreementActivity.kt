/*
 * Shows one agreement page in a WebView, picked by the "url" extra, which is also the PrefsHelper
 * key that holds that page's address. onCreate reads the extras through initData and sets up the
 * WebView. It then loads the cached address, or starts getAgreementList when the cache is empty or
 * the type is 0; that method fetches the config, stores addresses by protocol type and hands off
 * to loadWebView. The WebViewClient loads clicked links in the same view, with special paths for a
 * payment page prefix and a payment app scheme. It also writes a stored token into localStorage on
 * agreement hosts. onDestroy cancels the fetch job and destroys the WebView.
 */
package com.rh.clear.dusting.ui.web

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.common.utils.PrefsHelper
import com.common.utils.ChannelHelper
import com.common.utils.StatusBarHelper
import com.common.utils.ToastUtils
import com.androidx.plate.PlateTools
import com.androidx.utils.PlateInsideActivityUtil
import com.gyf.immersionbar.ImmersionBar
import com.agreement.store.AgreementStore
import com.rh.clear.dusting.R
import com.net.api.ServiceFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WebAgreementActivity : AppCompatActivity() {
    /**
     * Set after the first token write on KITKAT and later, so the token is written once per
     * activity instance there; older versions ignore it and write on every finished agreement
     * page.
     */
    var isLoad: Boolean = false
    /**
     * Holds a key such as "user_agreement", not an address; it picks the branch in
     * initViewsAndEvents and loadWebView and is the PrefsHelper key read there.
     */
    private var mUrl: String? = null
    private var mInitTitle: String? = null
    /**
     * 0 always fetches the config first, even when an address is cached; any other value uses the
     * cache when present.
     */
    private var mType: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        // Any exception from setting the orientation is swallowed, so the screen still opens if
        // the request is refused.
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (_: Exception) { }
        PlateInsideActivityUtil.getInstance().addActivity(this)
        initImmersionBar()
        // Must run after setContentView, because initData leads to findViewById calls on this
        // layout.
        initData()
    }

    fun initImmersionBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarColor(R.color.lkoqd_clagx).init()
    }

    /**
     * Missing keys fall back to "" for url and title and 0 for type.
     */
    protected fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
        mType = extras.getInt("type", 0)
    }

    protected fun initViewsAndEvents() {
        StatusBarHelper.setPaddingSmart(this@WebAgreementActivity, findViewById<RelativeLayout>(R.id.aapg_komjjfp_myvwro))
        StatusBarHelper.darkMode(this@WebAgreementActivity, true)
        // Runs before any loadUrl, so the client, chrome client and settings are already in place
        // for the first page.
        initWebView()
        if (mType == 0) {
            getAgreementList()
        } else {
            when (mUrl) {
                "user_agreement" -> {
                    // The boolean pref named by this string resource is set to true each time the
                    // user or privacy agreement is opened.
                    PrefsHelper.set(getString(R.string.wuqi_olpsae), true)
                    // uploadClickAgree runs when the channel ends with "lm", starts with "xxl-ks",
                    // or AgreementStore.isAgree() is true.
                    if (ChannelHelper.getChannel(this@WebAgreementActivity).endsWith("lm") || ChannelHelper.getChannel(
                            this@WebAgreementActivity
                        ).startsWith("xxl-ks") || AgreementStore.isAgree()
                    ) {
                        PlateTools.uploadClickAgree()
                    }
                    // With an empty cache the fetch path is taken, so the flag write and upload
                    // check above run again in loadWebView.
                    if (PrefsHelper.getString("user_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                            PrefsHelper.getString(
                                "user_agreement"
                            )
                        )
                    }
                }

                "privacy_agreement" -> {
                    PrefsHelper.set(getString(R.string.wuqi_olpsae), true)
                    if (ChannelHelper.getChannel(this@WebAgreementActivity).endsWith("lm") || ChannelHelper.getChannel(
                            this@WebAgreementActivity
                        ).startsWith("xxl-ks") || AgreementStore.isAgree()
                    ) {
                        PlateTools.uploadClickAgree()
                    }
                    if (PrefsHelper.getString("privacy_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                            PrefsHelper.getString(
                                "privacy_agreement"
                            )
                        )
                    }
                }

                "sdk_list_agreement" -> {
                    // The SDK list and detailed list pages skip the flag write and the upload
                    // check.
                    if (PrefsHelper.getString("sdk_list_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                            PrefsHelper.getString(
                                "sdk_list_agreement"
                            )
                        )
                    }
                }

                "detailed_list_agreement" -> {
                    if (PrefsHelper.getString("detailed_list_agreement").isNullOrEmpty()) {
                        getAgreementList()
                    } else {
                        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                            PrefsHelper.getString(
                                "detailed_list_agreement"
                            )
                        )
                    }
                }
            }
        }


        // Reached on every path; with a nonzero type and an unknown key, nothing is loaded.
        initLisenter()
    }

    /**
     * Taken from the payment page's redirect_url query parameter (null if absent) and consumed in
     * onResume.
     */
    private var redirect_url: String? = null
    /**
     * The fetch job; the scope is not tied to the activity, so onDestroy must cancel it.
     */
    private var launch: Job? = null

    val webChomrClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // The header text always follows the title reported by the page being shown.
            findViewById<TextView>(R.id.xsgk_vyjv).text = title
        }
    }

    /**
     * Fetches the config and caches one address per known protocol type, then shows the page
     * through loadWebView.
     */
    private fun getAgreementList() {

        launch = CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiService = ServiceFactory(2).service
                val response = apiService.getAgreementConfig()
                // Any non-200 code or null data stores nothing, leaving earlier cached addresses
                // in place.
                if (response.code == 200) {
                    if (response.data != null) {
                        // Types 1, 2, 7 and 8 map to privacy, user, SDK list and detailed list;
                        // null items and other types are skipped, and a repeated type overwrites
                        // the earlier one. Example: [{type 2, url A}] with mUrl "user_agreement"
                        // stores A and loadWebView then loads A.
                        response.data?.forEach { it ->
                            if (it?.protocolType == 1) {
                                PrefsHelper.set("privacy_agreement", it.protocolUrl)
                            }
                            if (it?.protocolType == 2) {
                                PrefsHelper.set("user_agreement", it.protocolUrl)
                            }
                            if (it?.protocolType == 7) {
                                PrefsHelper.set("sdk_list_agreement", it.protocolUrl)
                            }
                            if (it?.protocolType == 8) {
                                PrefsHelper.set("detailed_list_agreement", it.protocolUrl)
                            }
                        }
                    }
                }
            } catch (_: Exception) {
            }
            // A fetch cancelled by closing the screen loads nothing.
            if (isActive) loadWebView()
        }

    }


    /**
     * Unlike initViewsAndEvents it has an else branch, so an unknown key shows the error address
     * here.
     */
    private fun loadWebView() {
        // After a fetch, each page falls back to the error URL if its entry is still empty.
        when (mUrl) {
            "user_agreement" -> {
                // Same flag write and upload check as in initViewsAndEvents.
                PrefsHelper.set(getString(R.string.wuqi_olpsae), true)
                if (ChannelHelper.getChannel(this@WebAgreementActivity).endsWith("lm") || ChannelHelper.getChannel(
                        this@WebAgreementActivity
                    ).startsWith("xxl-ks") || AgreementStore.isAgree()
                ) {
                    PlateTools.uploadClickAgree()
                }
                if (PrefsHelper.getString("user_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                        PrefsHelper.getString(
                            "user_agreement"
                        )
                    )
                }
            }

            "privacy_agreement" -> {
                PrefsHelper.set(getString(R.string.wuqi_olpsae), true)
                if (ChannelHelper.getChannel(this@WebAgreementActivity).endsWith("lm") || ChannelHelper.getChannel(
                        this@WebAgreementActivity
                    ).startsWith("xxl-ks") || AgreementStore.isAgree()
                ) {
                    PlateTools.uploadClickAgree()
                }
                if (PrefsHelper.getString("privacy_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                        PrefsHelper.getString(
                            "privacy_agreement"
                        )
                    )
                }
            }

            "sdk_list_agreement" -> {
                if (PrefsHelper.getString("sdk_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                        PrefsHelper.getString(
                            "sdk_list_agreement"
                        )
                    )
                }
            }

            "detailed_list_agreement" -> {
                if (PrefsHelper.getString("detailed_list_agreement").isNullOrEmpty()) {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl("https://error/")
                } else {
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl(
                        PrefsHelper.getString(
                            "detailed_list_agreement"
                        )
                    )
                }
            }

            else -> {
                findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.loadUrl("https://error/")
            }
        }


    }


    //步骤呢1.创建一个WebViewClient对象
    val webClien = object : WebViewClient() {
        // Always returns true, so the WebView never navigates by itself; every load goes through
        // an explicit loadUrl call.
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            //如果不需要其他对点击链接事件的处理返回true，否则返回false
            try {
                // The payment page is reloaded with a fixed Referer header, and its redirect_url
                // is kept for onResume to load on return.
                if (url.startsWith("https://wx.tenpay.com/cgi-bin")) {
                    redirect_url = Uri.parse(url).getQueryParameter("redirect_url")
                    val extraHeaders = HashMap<String, String>()
                    extraHeaders["Referer"] = "https://applinks.example/"
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).loadUrl(url, extraHeaders)
                    return true
                } else {
                    // This scheme is handed to another app as an ACTION_VIEW intent; if no app
                    // handles it, startActivity throws and the catch block runs.
                    if (url.startsWith("weixin://wap/pay?")) {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        startActivity(intent)
                        return true
                    } else {
                        // Every other link loads in place, so navigation stays inside this screen.
                        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).loadUrl(url)
                        return true
                    }
                }
            } catch (_: Exception) {
                // Shows a short toast and steps the WebView back one page.
                ToastUtils.showShort("检测到您还未安装微信")
                findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).goBack()
            }
            return true
        }

        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            // Every SSL error cancels the load, and there is no proceed path.
            sslErrorHandler.cancel()
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Pages on other hosts never receive the token.
            if (!isAgreementPage(url)) {
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //androidkitkat及以上版本
                if (!isLoad) {
                    // The token from PrefsHelper is concatenated into a JavaScript string literal
                    // and stored under localStorage key 'token'.
                    findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).evaluateJavascript(
                        "window.localStorage.setItem('token','" + PrefsHelper.getInstance()
                            .getString("token") + "');", null
                    )
                    isLoad = true
                }
            } else { //androidkitkat以前的版本
                findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).loadUrl(
                    "javascript:(function(){window.localStorage.setItem('token','" + PrefsHelper.getInstance()
                        .getString("token") + "')})()"
                )
            }
        }
    }

    private fun isAgreementPage(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val page = Uri.parse(url)
        val host = page.host ?: return false
        return listOf("user_agreement", "privacy_agreement", "sdk_list_agreement", "detailed_list_agreement").any {
            val agreementUrl = PrefsHelper.getString(it)
            if (agreementUrl.isNullOrEmpty()) {
                false
            } else {
                val agreement = Uri.parse(agreementUrl)
                host.equals(agreement.host, ignoreCase = true) &&
                    page.scheme.equals(agreement.scheme, ignoreCase = true)
            }
        }
    }

    private fun initWebView() {
        val webSettings = findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).settings
        // JavaScript is needed for the token write in onPageFinished.
        webSettings.javaScriptEnabled = true
        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).webViewClient = webClien
        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).webChromeClient = webChomrClient

        // Each load goes to the network, so a changed address or page takes effect at once.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        // 设置可以支持缩放
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        //自适应屏幕
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.setDisplayZoomControls(true)
        //设置默认字体大小
        webSettings.setDefaultFontSize(12)
    }

    override fun onResume() {
        super.onResume()
        // Restarts the WebView's JavaScript timers and resumes the view each time the screen
        // returns.
        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).resumeTimers()
        findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).onResume()
        // redirect_url is loaded on the first resume after the payment page, then cleared.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).loadUrl(redirect_url!!)
            redirect_url = null
        }
    }

    /**
     * With no extras the fields keep null and 0, so the config is fetched and loadWebView's else
     * branch shows the error address.
     */
    fun initData() {
        intent.extras?.let {
            getBundleExtras(it)
        }
        initViewsAndEvents()
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.afvqdpe_ouhgbu_nkqnadb).setOnClickListener {
            finish()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back closes the screen rather than stepping through WebView history; super is still
        // called.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//回退键
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling makes isActive false in the fetch coroutine, so no page is loaded after
        // destruction.
        launch?.cancel()
        try {
            // Cleanup errors are swallowed so that destruction always completes.
            findViewById<WebView>(R.id.epzble_hnnd_lakfcwb).removeAllViews()
            findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)?.destroy()
        } catch (_: Exception) {
        }
    }

    /**
     * Supplies the layout that onCreate passes to setContentView.
     */
    fun setLayoutId(): Int {
        return R.layout.iulgb_zieu
    }
}
