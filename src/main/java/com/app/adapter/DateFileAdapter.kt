/*
 * Shows an AudioBean row with its name, a formatted update time and a selection mark. Taps on the
 * select area are delivered as child clicks.
 */
package com.app.adapter

import android.widget.ImageView
import com.rh.clear.dusting.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.file.AudioBean

class DateFileAdapter : BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.item_date_file) {

    init {
        // Registers this view so its taps reach the adapter's child-click listener.
        addChildClickViewIds(R.id.layout_select)
    }

    override fun convert(holder: BaseViewHolder, item: AudioBean) {
        holder.getView<ImageView>(R.id.iv_selected).run {
            isSelected = item.isSelect
        }

        holder.setText(R.id.tv_file_name, item.name)
        holder.setText(R.id.tv_update_time, DateUtils.convertMsToDate1(item.updateTime))

    }

}
