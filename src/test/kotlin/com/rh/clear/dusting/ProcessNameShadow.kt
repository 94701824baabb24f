package com.rh.clear.dusting

import android.content.Context
import com.lorvono.app.MainApplication
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric runs the app inside the JVM's process, whose /proc/self/cmdline is the java command line,
 * not a process name. On a phone it is the app's process name, so MainApplication's lookup answers that here.
 */
@Implements(MainApplication::class)
class ProcessNameShadow {
    @Implementation
    protected fun getProcessName(context: Context): String = context.packageName
}
