/*
 * A Robolectric shadow that replaces two MainApplication methods, so that every test's app reports
 * its package name as its process name and stops Koin when it terminates.
 */
package com.rh.clear.dusting

import android.content.Context
import com.lorvono.app.MainApplication
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector

/**
 * Robolectric runs each test's app inside the one JVM process. On a phone, /proc/self/cmdline is the app's
 * process name (here it is the java command line), and a process's Koin ends with it (here the next test's
 * app would find it still started): this gives MainApplication both as a phone would.
 */
@Implements(MainApplication::class)
class ProcessNameShadow : ShadowApplication() {
    /**
     * Robolectric injects the real application that this shadow stands beside.
     */
    @RealObject
    private lateinit var realApp: MainApplication

    /**
     * Answers with the passed context's package name for any caller.
     */
    @Implementation
    protected fun getProcessName(context: Context): String = context.packageName

    @Implementation
    protected fun onTerminate() {
        // @Direct runs MainApplication's own onTerminate without passing through this shadow
        // again, and stopKoin follows so the next test can start Koin afresh.
        reflector(AppReflector::class.java, realApp).onTerminate()
        stopKoin()
    }

    @ForType(MainApplication::class)
    interface AppReflector {
        @Direct
        fun onTerminate()
    }
}
