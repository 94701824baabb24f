/*
 * Holds the app's plate settings, passed to PlateTools.initPlate.
 */
package com.androidx.plate.user

/** The app's settings for the plate code, handed to PlateTools.initPlate. */
class PlateBuilder {
    var app_source = ""
    var app_channel = ""
    var app_domain = ""
    var app_type = 0
    var topOnkey = ""
    var topOnId = ""
    var toBixId = ""
    /**
     * Private, and read through isDebug, for example by LogUtils.
     */
    private var debug = false

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun isDebug() = debug

    companion object {
        @JvmStatic
        fun instance() = PlateBuilder()
    }
}
