package com.rh.clear.dusting.ui.web

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.androidx.utils.PlateContextUtils
import com.common.utils.PrefsHelper
import com.rh.clear.dusting.R
import com.rh.clear.dusting.ui.wb.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private lateinit var app: Application
    private lateinit var host: android.app.Activity

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // App helpers read their context from PlateContextUtils; one test later replaces it with a
        // wrapper.
        PlateContextUtils.setContext(app)
        // A bare Activity, used only as the context that starts the web screens.
        host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
    }

    private fun openAgreement(key: String): WebAgreementActivity {
        WebHelper.showWeb1(host, key, "title")
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(WebAgreementActivity::class.java, intent).setup().get()
    }

    /**
     * wait=false reads the URL right after setup with no looper work, proving it was loaded from
     * the cache without a request.
     */
    private fun lastUrl(activity: android.app.Activity, wait: Boolean = true): String? {
        val web = shadowOf(activity.findViewById<WebView>(R.id.epzble_hnnd_lakfcwb))
        val end = System.currentTimeMillis() + 10_000
        // Waits up to 10 s of wall time for a first load.
        while (wait && web.lastLoadedUrl == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return web.lastLoadedUrl
    }

    @Test
    fun userAgreementFetchesCachesAndLoads() {
        // One fetch stores all four keys. The requested key's value equals the loaded URL, and the
        // other three hold http URLs.
        val url = lastUrl(openAgreement("user_agreement"))
        assertTrue(url!!.endsWith("/pages/user.html"))
        assertEquals(url, PrefsHelper.getString("user_agreement"))
        for (key in listOf("privacy_agreement", "sdk_list_agreement", "detailed_list_agreement")) {
            assertTrue(PrefsHelper.getString(key).startsWith("http://"))
        }
    }

    @Test
    fun cachedAgreementLoadsWithoutServer() {
        // The .invalid host never resolves, so a match means the URL came from the cache.
        PrefsHelper.set("privacy_agreement", "http://cached.invalid/privacy.html")
        assertEquals("http://cached.invalid/privacy.html", lastUrl(openAgreement("privacy_agreement"), wait = false))
    }

    @Test
    fun unknownKeyShowsErrorPage() {
        // type 0 fetches the list first; an unknown key then falls to the error page
        val intent = Intent(app, WebAgreementActivity::class.java).putExtra("url", "no_such_agreement")
        // The url extra holds a key with no entry in the fetched list.
        assertEquals("https://error/", lastUrl(Robolectric.buildActivity(WebAgreementActivity::class.java, intent).setup().get()))
    }

    @Test
    fun aListPageTheServerCannotGiveShowsTheErrorPage() {
        // The list request fails: the servers' address refuses connections.
        PlateContextUtils.setContext(object : ContextWrapper(app) {
            override fun getApplicationContext() = this
            override fun getResources() = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
                override fun getStringArray(id: Int) = Array(4) { "http://127.0.0.1:1/" }
            }
        })
        assertEquals("https://error/", lastUrl(openAgreement("sdk_list_agreement")))
    }

    @Test
    fun webActivityLoadsUrlAndShowsTitle() {
        WebHelper.showWeb2(host, "http://example.invalid/page", "备案")
        val activity = Robolectric.buildActivity(WebActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val web = activity.findViewById<WebView>(R.id.epzble_hnnd_lakfcwb)
        assertEquals("http://example.invalid/page", shadowOf(web).lastLoadedUrl)
        // onReceivedTitle is fired by hand, since the shadow WebView loads nothing; the title must
        // reach the header TextView.
        shadowOf(web).webChromeClient.onReceivedTitle(web, "Page title")
        assertEquals("Page title", activity.findViewById<TextView>(R.id.xsgk_vyjv).text.toString())
    }

    @Test
    fun backButtonAndBackKeyClosePages() {
        val agreement = openAgreement("detailed_list_agreement")
        // The header back image finishes the agreement screen.
        agreement.findViewById<ImageView>(R.id.afvqdpe_ouhgbu_nkqnadb).performClick()
        assertTrue(agreement.isFinishing)
        val web = Robolectric.buildActivity(WebActivity::class.java,
            Intent(app, WebActivity::class.java).putExtra("url", "http://example.invalid/")).setup().get()
        // The back key finishes WebActivity.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(web.isFinishing)
    }
}
