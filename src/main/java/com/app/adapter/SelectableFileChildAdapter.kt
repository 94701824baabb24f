/*
 * Binds SelectableFile child rows with a selection state, the file name, a formatted update time
 * and a Glide thumbnail loaded from the file path. Taps on the select area reach the adapter's
 * child-click listener.
 */
package com.app.adapter

import android.widget.ImageView
import com.rh.clear.dusting.utils.DateUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.file.SelectableFile

class SelectableFileChildAdapter : BaseQuickAdapter<SelectableFile, BaseViewHolder>(R.layout.item_selectable_file_child) {

    init {
        addChildClickViewIds(R.id.layout_select)
    }

    override fun convert(holder: BaseViewHolder, item: SelectableFile) {
        holder.getView<ImageView>(R.id.iv_selected).run {

            isSelected = item.isSelect

        }
        holder.setText(R.id.tv_file_name, item.name)
        holder.setText(R.id.tv_update_time, DateUtils.convertMsToDate1(item.updateTime))
        holder.getView<ImageView>(R.id.iv_thumb).run {
            // The adapter's context is named explicitly because `this` is the ImageView inside
            // run. Every row uses the video placeholder, whatever kind of file it is.
            Glide.with(this@SelectableFileChildAdapter.context)
                .load(item.path)
                .placeholder(R.mipmap.ic_video_placeholder)
                .error(R.mipmap.ic_video_placeholder)
                .centerCrop().into(this)
        }


    }

}
