/*
 * Fills a file-cleanup row for a CleanItem2 with an icon and a type label chosen by item.type, the
 * file name, and a checked or unchecked mark from isSelect. It also shows a divider that is hidden
 * under the final row. Depending on the type, the icon comes from the item's own drawable, from
 * the file through ApkUtil, from a Glide thumbnail or from a fixed resource.
 */
package com.app.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.app.util.ApkUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.bean.CleanItem2

class CleanItem2Adapter(context: Context, val type: Int) :
        BaseQuickAdapter<CleanItem2, BaseViewHolder>(R.layout.item_clean_file) {

    override fun convert(holder: BaseViewHolder, item: CleanItem2) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_file_icon)
        val ivSelect = holder.getView<ImageView>(R.id.iv_file_select)

        val tvDivider = holder.getView<TextView>(R.id.tv_divider)
        // Compares the holder's position with the last data index, so with five items only
        // position 4 hides its divider. INVISIBLE keeps the divider's space in the layout.
        if (holder.adapterPosition == data.size - 1) {
            tvDivider.visibility = View.INVISIBLE
        } else {
            tvDivider.visibility = View.VISIBLE
        }

        // Types 1 to 5 choose the icon and label. Any other value sets neither, so a recycled row
        // keeps what it showed before.
        when (item.type) {
            1 -> {
                // A drawable carried by the item comes first. Otherwise the icon is read from the
                // file at item.path, and a default image is used when that returns null.
                if (item.drawable != null) {
                    ivIcon.setImageDrawable(item.drawable)
                } else {
                    val apkIcon = ApkUtil.getApkIcon(context, item.path)
                    if (apkIcon != null) {
                        ivIcon.setImageDrawable(apkIcon)
                    } else {
                        ivIcon.setImageResource(R.mipmap.ic_apk_default)
                    }
                }
                holder.setText(R.id.tv_type, "建议清理")
            }
            2 -> {
                Glide.with(context)
                        .load(item.path)
                        .placeholder(R.mipmap.ic_image_placeholder)
                        .error(R.mipmap.ic_image_placeholder)
                        .centerCrop().into(ivIcon)
                holder.setText(R.id.tv_type, "图片")
            }
            3 -> {
                Glide.with(context)
                        .load(item.path)
                        .placeholder(R.mipmap.ic_video_placeholder)
                        .error(R.mipmap.ic_video_placeholder)
                        .centerCrop().into(ivIcon)
                holder.setText(R.id.tv_type, "视频")
            }
            4 -> {
                ivIcon.setImageResource(R.mipmap.ic_pdf)
                holder.setText(R.id.tv_type, "pdf")
            }
            5 -> {
                ivIcon.setImageResource(R.mipmap.ic_zip)
                holder.setText(R.id.tv_type, "zip")
            }
        }
        if (item.isSelect) {
            ivSelect.setImageResource(R.mipmap.ic_checked)
        } else {
            ivSelect.setImageResource(R.mipmap.ic_unchecked)
        }
        holder.setText(R.id.tv_name, item.name)
    }


}
