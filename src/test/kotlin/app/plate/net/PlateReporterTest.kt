package app.plate.net

import android.os.Looper
import android.provider.Settings
import com.androidx.plate.PlateTools
import com.androidx.plate.R
import com.androidx.plate.callback.WorkCallBack
import com.androidx.plate.user.PlateBuilder
import com.androidx.utils.PlateContextUtils
import com.androidx.utils.PlateMmkvUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class PlateReporterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val id = "t" + System.nanoTime()
    private val builder = PlateBuilder.instance().apply { app_source = "fcqlds"; app_channel = "xxl" }

    private class Calls : WorkCallBack() {
        val seen = mutableListOf<String>()
        override fun onSuccess() { seen += "success" }
        override fun onFail() { seen += "fail" }
        override fun onFinish() { seen += "finish" }
    }

    @Before
    fun setUp() {
        PlateContextUtils.setContext(app)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        PlateTools.initPlate(app, builder)
    }

    private fun key(res: Int) = app.getString(res)

    @Suppress("UNCHECKED_CAST")
    private fun requests() =
        Gson().fromJson(URL(app.getString(R.string.plate_host) + "requests").readText(), List::class.java) as List<Map<String, Any>>

    private val before = requests().size

    /** What the stub server got from this test's device since the test began, as path and params. */
    @Suppress("UNCHECKED_CAST")
    private fun received(): List<Pair<String, Map<String, String>>> =
        requests().drop(before)
            .map { it["path"] as String to it["params"] as Map<String, String> }
            .filter { it.second["android_id"] == id || it.second["reqAppSource"] == builder.app_source }

    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(cond())
    }

    @Test
    fun initWithoutMarkerFetchesConfigThenTokenAndStoresBoth() {
        val calls = Calls()
        PlateReporter.init(calls)
        waitFor { calls.seen.isNotEmpty() }
        assertEquals(listOf("finish"), calls.seen)
        assertEquals(listOf("config/get", "token/get"), received().map { it.first })
        assertTrue(PlateMmkvUtils.getString("token").startsWith("tk"))
        assertTrue(PlateTools.isTotalOnoff() && PlateTools.isInsideOnoff())
        assertFalse(PlateTools.isExistMarker())
        assertEquals("6060000001", PlateTools.getPlateBeanByPID(PlateTools.decryption(PlateTools.PLATE_TEN))?.luckId)
    }

    @Test
    fun initWithMarkerFetchesOnlyToken() {
        PlateMmkvUtils.set(key(R.string.key_marker), true)
        val calls = Calls()
        PlateReporter.init(calls)
        waitFor { calls.seen.isNotEmpty() }
        assertEquals(listOf("token/get"), received().map { it.first })
        assertTrue(PlateMmkvUtils.getString("token").isNotEmpty())
        assertFalse(PlateTools.isTotalOnoff())
    }

    @Test
    fun seriesConfigRunsCertFingerprintConfigTokenInTurn() {
        builder.app_source = "src$id"
        val calls = Calls()
        PlateTools.getSeriesConfig(calls)
        waitFor { calls.seen.isNotEmpty() }
        assertEquals(listOf("finish"), calls.seen)
        assertEquals(listOf("cert/get", "fingerprint/get", "config/get", "token/get"), received().map { it.first })
    }

    @Test
    fun reportStoresBlacklistFlagAndKeepsItOnBadReply() {
        ShadowBuild.setModel("BLACK-01")
        val token = Calls()
        PlateReporter.fetchToken(token)
        waitFor { "finish" in token.seen }
        val calls = Calls()
        PlateReporter.report(calls, "", mapOf<String, Any>("scene" to "launch"))
        waitFor { "finish" in calls.seen }
        assertEquals(listOf("success", "finish"), calls.seen)
        assertTrue(PlateMmkvUtils.getBoolean(key(R.string.key_device_black), false))

        ShadowBuild.setModel("OK-01")
        PlateMmkvUtils.set("token", "stale")
        val bad = Calls()
        PlateReporter.report(bad, "", mapOf<String, Any>())
        waitFor { "finish" in bad.seen }
        assertEquals(listOf("fail", "finish"), bad.seen)
        assertTrue(PlateMmkvUtils.getBoolean(key(R.string.key_device_black), false))
    }

    @Test
    fun fetchFingerprintAsksOnceThenUsesStoredOne() {
        val first = Calls()
        PlateReporter.fetchFingerprint(first, "")
        waitFor { "finish" in first.seen }
        val fingerprint = PlateMmkvUtils.getString(key(R.string.key_fingerprint))
        assertTrue(fingerprint.startsWith("fp"))
        val second = Calls()
        PlateReporter.fetchFingerprint(second, "")
        assertEquals(listOf("finish"), second.seen)
        assertEquals(1, received().count { it.first == "fingerprint/get" })
        assertEquals(fingerprint, PlateMmkvUtils.getString(key(R.string.key_fingerprint)))
    }

    @Test
    fun fetchCertKeepsStoredCertWhenReplyHasNone() {
        builder.app_source = "nocert$id"
        PlateMmkvUtils.set(key(R.string.key_cert_data), "old-cert")
        val calls = Calls()
        PlateReporter.fetchCert(calls)
        waitFor { "finish" in calls.seen }
        assertEquals(1, received().count { it.first == "cert/get" })
        assertEquals("old-cert", PlateMmkvUtils.getString(key(R.string.key_cert_data)))
    }

    @Test
    fun sendParamsSendsEt10WhateverCallerGave() {
        PlateReporter.sendParams(mapOf("et" to "3", "page" to "home"), "")
        waitFor { received().any { it.first == "event/upload" } }
        val params = received().single { it.first == "event/upload" }.second
        assertEquals("10", params["et"])
        assertEquals("home", params["page"])
    }

    @Test
    fun sendEventIfNeededDrops1000ForAppType1() {
        builder.app_type = 1
        PlateReporter.sendEventIfNeeded("1000")
        PlateReporter.sendEventIfNeeded("1001")
        waitFor { received().any { it.second["event"] == "1001" } }
        assertFalse(received().any { it.second["event"] == "1000" })
        builder.app_type = 0
        PlateReporter.sendEventIfNeeded("1000")
        waitFor { received().any { it.first == "track/upload" && it.second["event"] == "1000" } }
    }
}
