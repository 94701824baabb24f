package com.app.bean

/** A junk category: icon resource, name, description, size in bytes and whether it is checked. */
class CleanItem(var src: Int, var name: String, var desc: String, var size: Long?, var checked: Boolean)
