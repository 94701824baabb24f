package com.rh.clear.dusting

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun appNameResolves() {
        val ctx: Context = RuntimeEnvironment.getApplication()
        assertEquals("Dusting", ctx.getString(R.string.app_name))
    }
}
