/*
 * Binds FileItem rows that show the modified time, the name with its extension, an icon chosen by
 * mode_type and a check mark. Each row's background depends on where it sits in the list. Checked
 * rows are tracked outside the items, in a list the caller supplies through setSelectList, and
 * supplying it triggers a full rebind.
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

class FileItemAdapter(context: Context) : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_file) {

    private var selectList = mutableListOf<FileItem>()

    /**
     * Keeps the caller's list object rather than a copy, so later edits to it show only after the
     * rows are bound again.
     */
    fun setSelectList(selectList: MutableList<FileItem>) {
        this.selectList = selectList
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        val ivType = holder.getView<ImageView>(R.id.iv_type)

        holder.setText(R.id.tv_time, FileSizeUtil.getModifiedTime(File(item.path)).toString())

        // A row shows as checked when the list contains an item equal to it.
        if (selectList.contains(item)) {
            ivCheck.isSelected = true
        } else {
            ivCheck.isSelected = false
        }
        // The extension is taken from the last dot in the file's own name, e.g. name "a" and path
        // "/d/a.jpg" show "a.jpg"; a file with no extension shows its name alone.
        val extension = File(item.path).extension
        val fileName = item.name + if (extension.isEmpty()) "" else ".$extension"
        holder.setText(R.id.tv_name, fileName)

        // Values outside 1 to 6 leave the type icon as the recycled view last had it.
        when (item.mode_type) {
            1 -> ivType.setImageResource(R.mipmap.ic_mode_type_1)
            2 -> ivType.setImageResource(R.mipmap.ic_mode_type_2)
            3 -> ivType.setImageResource(R.mipmap.ic_mode_type_3)
            4 -> ivType.setImageResource(R.mipmap.ic_mode_type_4)
            5 -> ivType.setImageResource(R.mipmap.ic_mode_type_5)
            6 -> ivType.setImageResource(R.mipmap.ic_mode_type_6)
        }
        // First and last rows get their own backgrounds; a single row gets a standalone one
        if (data.size >= 2) {
            // With four items, index 0 gets the top shape, index 3 the bottom shape, and indexes 1
            // and 2 the plain middle color.
            when (data.indexOf(item)) {
                0 -> {
                    holder.setBackgroundResource(R.id.layout_item, R.drawable.bg_item_top)
                }
                (data.size - 1) -> {
                    holder.setBackgroundResource(R.id.layout_item, R.drawable.bg_item_bottom)
                }
                else -> {
                    holder.setBackgroundResource(R.id.layout_item, R.color.bg_item_middle)
                }
            }
        } else {
            holder.setBackgroundResource(R.id.layout_item, R.drawable.bg_item_single)
        }
    }
}
