package com.app.bean

import android.graphics.drawable.Drawable

/** A file offered for cleanup; type 1 apk, 2 image, 3 video, 4 pdf, 5 zip. */
class CleanItem2(
    var name: String,
    var path: String,
    var size: Long,
    var isSelect: Boolean,
    var drawable: Drawable?,
    var type: Int
)
