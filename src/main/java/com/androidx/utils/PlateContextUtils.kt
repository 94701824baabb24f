/*
 * Keeps the application context for code that has no Context of its own.
 */
package com.androidx.utils

import android.content.Context

/** Holds the application context for the code that has none of its own. */
object PlateContextUtils {
    /**
     * getContext before setContext throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    @JvmStatic
    fun setContext(context: Context) {
        // Storing the application context means an Activity passed in is not kept alive.
        this.context = context.applicationContext
    }

    @JvmStatic
    fun getContext(): Context = context
}
