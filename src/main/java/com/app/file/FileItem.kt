/*
 * Describes a found file: name, path, size, kind and an optional icon.
 */
package com.app.file

import android.graphics.drawable.Drawable

/** A file found on the device; mode_type is its kind (1 to 6), drawable an APK's icon. */
data class FileItem(var name: String, var path: String, var size: Long = 0, var mode_type: Int = 0) {
    /**
     * Declared outside the constructor, so it takes no part in equals, hashCode or copy.
     */
    var drawable: Drawable? = null
}
