/*
 * Binds FileItem rows on the same item layout as FileItemAdapter, showing the modified time, the
 * name with its extension, a mode_type icon and a check mark. The check mark follows a selection
 * list that the caller supplies. Unlike FileItemAdapter, it sets no background based on position.
 */
package com.app.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.file.FileItem
import com.app.file.FileSizeUtil
import java.io.File

class FileThumbAdapter(context: Context) : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_file) {

    private var selectList = mutableListOf<FileItem>()

    /**
     * Stores the given list itself, not a copy, then rebinds every row so the check marks follow
     * it.
     */
    fun setSelectList(selectList: MutableList<FileItem>) {
        this.selectList = selectList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        val ivType = holder.getView<ImageView>(R.id.iv_type)

        holder.setText(R.id.tv_time, FileSizeUtil.getModifiedTime(File(item.path)).toString())

        // A row reads as checked whenever selectList contains an equal item. Nothing in this
        // adapter adds or removes entries.
        if (selectList.contains(item)) {
            ivCheck.isSelected = true
        } else {
            ivCheck.isSelected = false
        }
        // The extension comes from the last dot in the file's own name, e.g. "/d/a.mp4" with name
        // "a" shows "a.mp4"; a file with no extension shows its name alone.
        val extension = File(item.path).extension
        val fileName = item.name + if (extension.isEmpty()) "" else ".$extension"
        holder.setText(R.id.tv_name, fileName)

        // Any mode_type other than 1 to 6 leaves the icon untouched.
        when (item.mode_type) {
            1 -> ivType.setImageResource(R.mipmap.ic_mode_type_1)
            2 -> ivType.setImageResource(R.mipmap.ic_mode_type_2)
            3 -> ivType.setImageResource(R.mipmap.ic_mode_type_3)
            4 -> ivType.setImageResource(R.mipmap.ic_mode_type_4)
            5 -> ivType.setImageResource(R.mipmap.ic_mode_type_5)
            6 -> ivType.setImageResource(R.mipmap.ic_mode_type_6)
        }

    }
}
