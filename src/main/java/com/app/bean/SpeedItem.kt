/*
 * Models one row of the speed-up list.
 */
package com.app.bean

/** An app row of the speed-up list; package_name "success" marks a row being sped up, select a finished one. */
class SpeedItem(var label: String = "", var package_name: String = "") {
    var select: Boolean = false
    /**
     * A read-only view of select.
     */
    val isSelect: Boolean get() = select
}
