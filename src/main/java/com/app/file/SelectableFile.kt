package com.app.file

/** A file row that can be selected; mode_type 1 is an image, 2 a video. */
class SelectableFile(
    var name: String = "",
    var path: String = "",
    var size: Long = 0,
    var updateTime: Long = 0,
    var mode_type: Int = 0,
    var isSelect: Boolean = false
)
