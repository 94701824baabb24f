package com.speedtest.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.ads.loader.getNetType
import com.ads.loader.isInternetAvailable
import com.androidx.utils.PlateContextUtils
import com.net.api.ServiceFactory
import com.widget.view.NumberTextView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpeedTestRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = PlateContextUtils.setContext(app)

    @Test
    fun numberCountsToItsEndAndTextStopsIt() {
        val view = NumberTextView(app)
        var ended = 0
        view.setDuration(1000)
        view.setNumberString("1.00", "20.00")
        view.setOnEndLisenter { ended++ }
        assertEquals("1.00", view.text.toString())
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals("20.00", view.text.toString())
        assertEquals(1, ended)

        view.setNumberString("8")
        view.setPostfixString("%")
        assertEquals("0", view.text.toString())
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals("8%", view.text.toString())
        view.setNumberString("3", "9")
        view.text = "42"
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS)
        assertEquals("42", view.text.toString())
        assertEquals(2, ended)
    }

    @Test
    fun netTypeFollowsTheConnectivityState() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        fun connect(type: Int, state: NetworkInfo.DetailedState) = shadowOf(cm).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, type, 0, true, state == NetworkInfo.DetailedState.CONNECTED))
        connect(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.CONNECTED)
        assertEquals("WiFi", getNetType())
        connect(ConnectivityManager.TYPE_MOBILE, NetworkInfo.DetailedState.CONNECTED)
        assertEquals("移动网络", getNetType())
        assertTrue(isInternetAvailable())
        connect(ConnectivityManager.TYPE_WIFI, NetworkInfo.DetailedState.DISCONNECTED)
        assertEquals("无网络", getNetType())
        assertFalse(isInternetAvailable())
    }

    @Test
    fun serverSendsTheBytesAskedFor() = runBlocking {
        val api = ServiceFactory(0).service
        assertEquals(123457, api.download(123457).bytes().size)
        assertEquals(0, api.download(0).bytes().size)
        for (bad in listOf(-1L, (64L shl 20) + 1)) {
            assertEquals(400, runCatching { api.download(bad) }.exceptionOrNull().let { (it as HttpException).code() })
        }
    }
}
