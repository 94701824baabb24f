package com.app.file

/** An audio file in a list, with its size in bytes and last change in ms. */
class AudioBean(
    var name: String = "",
    var path: String = "",
    var size: Long = 0,
    var updateTime: Long = 0,
    var isSelect: Boolean = false
)
