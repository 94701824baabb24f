/*
 * Binds each CleanItem to a row showing its icon, name, selected size and a checked or unchecked
 * mark, with the images loaded through Glide. The screen registers a callback with
 * setOnItemClickListener, and a tap on the select icon hands that row's item to it. The adapter
 * itself never changes the item's checked flag.
 */
package com.app.adapter

import android.widget.ImageView
import com.common.utils.ClickHelper
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.file.FileSizeUtil
import com.app.bean.CleanItem

class CleanAdapter : BaseQuickAdapter<CleanItem, BaseViewHolder>(R.layout.item_clean) {
    /**
     * Null until setOnItemClickListener runs, so taps on the select icon do nothing before that.
     */
    private var mListener: ((CleanItem) -> Unit)? = null
    fun setOnItemClickListener(listener: (CleanItem) -> Unit) {
        mListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: CleanItem) {
        Glide.with(holder.itemView.context).load(item.src).into(holder.getView<ImageView>(R.id.iv_icon))
        holder.setText(R.id.tv_name, item.name)
        val size = "已选：" + item.size?.let { FileSizeUtil.formetFileSize(it) }

        holder.setText(R.id.tv_selected_size, size)
        when (item.checked) {
            true -> {
                Glide.with(holder.itemView.context).load(R.mipmap.ic_checked)
                    .into(holder.getView<ImageView>(R.id.iv_select))
            }
            false -> {
                Glide.with(holder.itemView.context).load(R.mipmap.ic_unchecked)
                    .into(holder.getView<ImageView>(R.id.iv_select))
            }
        }
        // A fresh handler is passed on every bind and captures this row's item.
        ClickHelper.doubleClick(holder.getView(R.id.iv_select), object : ClickHelper.OnEvent {
            override fun onEventClick() {
                mListener?.invoke(item)
            }
        })
    }
}
