/*
 * Holds one saved speed test result as display strings, serializable for storage.
 */
package com.app.dialog.netspeed

import java.io.Serializable

class NetSpeedRecord : Serializable {
    var wifiName: String = ""
    var deviceName: String = ""
    var downSpeed: String = ""
    var upSpeed: String = ""
    var nds: String = ""
    var createTime: String = ""
}
