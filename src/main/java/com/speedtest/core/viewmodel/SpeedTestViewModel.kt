package com.speedtest.core.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.net.api.ServiceFactory
import com.speedtest.core.model.SpeedTestStepInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Measures latency and download speed against the app's server, reported as step infos. */
class SpeedTestViewModel : ViewModel() {
    private val stepInfo = MutableLiveData<SpeedTestStepInfo>()
    private var job: Job? = null

    fun getSpeedTestStepInfoMutableLiveData(): MutableLiveData<SpeedTestStepInfo> = stepInfo

    fun startSpeedTest() {
        endSpeedTest()
        stepInfo.value = null
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                measure()
            } catch (e: Exception) {
                // A failed transfer ends the run without a result; the screen's button ends the test.
            }
        }
    }

    private suspend fun CoroutineScope.measure() {
        val api = ServiceFactory(0).service
        var nanos = 0L
        repeat(PINGS) {
            val t = System.nanoTime()
            api.ping().close()
            nanos += System.nanoTime() - t
        }
        post(3, ((nanos / PINGS + 999_999) / 1_000_000).toInt())
        var total = 0L
        nanos = 0L
        repeat(READINGS) {
            val t = System.nanoTime()
            val bytes = api.download(CHUNK).use { body ->
                val stream = body.byteStream()
                val buffer = ByteArray(8192)
                var read = 0L
                while (true) {
                    ensureActive()
                    val n = stream.read(buffer)
                    if (n < 0) break
                    read += n
                }
                read
            }
            val time = System.nanoTime() - t
            total += bytes
            nanos += time
            post(5, kbPerSecond(bytes, time))
        }
        post(6, kbPerSecond(total, nanos))
    }

    fun endSpeedTest() {
        job?.cancel()
        job = null
    }

    private suspend fun post(step: Int, data: Int) = withContext(Dispatchers.Main) {
        ensureActive()
        stepInfo.value = SpeedTestStepInfo(step, data)
    }

    private fun kbPerSecond(bytes: Long, nanos: Long) = (bytes * 1_000_000_000.0 / 1024 / maxOf(nanos, 1)).toInt()

    override fun onCleared() = endSpeedTest()

    companion object {
        private const val PINGS = 3
        private const val READINGS = 8
        private const val CHUNK = 1024 * 1024L
    }
}
