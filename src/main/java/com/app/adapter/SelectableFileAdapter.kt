/*
 * Binds SelectableFile rows to a formatted size, a check mark from the item's isSelect flag and a
 * thumbnail chosen by mode_type.
 */
package com.app.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.file.FileSizeUtil
import com.app.file.SelectableFile

class SelectableFileAdapter(context: Context) : BaseQuickAdapter<SelectableFile, BaseViewHolder>(R.layout.item_selectable_file) {

    override fun convert(holder: BaseViewHolder, item: SelectableFile) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        val ivType = holder.getView<ImageView>(R.id.iv_icon)

        holder.setText(R.id.tv_file_size, FileSizeUtil.formetFileSize(item.size).toString())

        // The adapter only reads isSelect and never changes the flag.
        ivCheck.isSelected = item.isSelect
        // Type 1 loads the path with image placeholders, and type 2 does the same load with video
        // placeholders; the placeholder shows while loading and on failure. Any other type clears
        // the view through Glide, so a recycled row drops its earlier picture.
        when (item.mode_type) {
            1 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.mipmap.ic_image_placeholder)
                    .error(R.mipmap.ic_image_placeholder)
                    .centerCrop().into(ivType)
            }
            2 -> {
                Glide.with(context)
                    .load(item.path)
                    .placeholder(R.mipmap.ic_video_placeholder)
                    .error(R.mipmap.ic_video_placeholder)
                    .centerCrop().into(ivType)
            }
            else -> Glide.with(context).clear(ivType)
        }

    }

}
