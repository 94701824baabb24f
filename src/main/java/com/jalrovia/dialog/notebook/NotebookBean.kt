package com.jalrovia.dialog.notebook

/** One note; id 0 marks a note not saved yet. */
class NotebookBean(
    var id: Int = 0,
    var time: IntArray? = null,
    var title: String? = "",
    var content: String? = "",
    var pictureBean: PictureBean? = null
)
