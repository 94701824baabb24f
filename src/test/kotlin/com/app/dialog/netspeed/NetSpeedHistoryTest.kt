/*
 * Checks that NetSpeedHistory keeps records newest first, caps them at twenty, persists them
 * through PrefsHelper and clears them with removeAll.
 */
package com.app.dialog.netspeed

import com.androidx.utils.PlateContextUtils
import com.common.utils.PrefsHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetSpeedHistoryTest {
    @Before
    fun setUp() = PlateContextUtils.setContext(RuntimeEnvironment.getApplication())

    @Test
    fun keepsNewestFirstAndAtMostTwenty() {
        assertTrue(NetSpeedHistory.getHistoryList().isEmpty())
        // Adding 21 records drops the oldest. The list holds 21 down to 2, and "1 MB/s" is gone.
        for (i in 1..21) NetSpeedHistory.addNetSpeed(NetSpeedRecord().apply { downSpeed = "$i MB/s" })
        val list = NetSpeedHistory.getHistoryList()
        assertEquals(20, list.size)
        assertEquals("21 MB/s", list.first().downSpeed)
        assertEquals("2 MB/s", list.last().downSpeed)
        // The string stored under this preference key must include the newest record.
        assertTrue(PrefsHelper.getString("net_speed_history_list").contains("21 MB/s"))
        NetSpeedHistory.removeAll()
        assertTrue(NetSpeedHistory.getHistoryList().isEmpty())
    }
}
