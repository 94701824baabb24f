/*
 * Lists SmileBean texts in a numbered column.
 */
package com.app.adapter

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.bean.SmileBean

class SmileListAdapter(var mcontext: Context) : BaseQuickAdapter<SmileBean, BaseViewHolder>(R.layout.item_smile) {
    override fun convert(holder: BaseViewHolder, item: SmileBean) {
        // Numbering starts at 1 from the holder's adapter position, so position 0 shows 1 followed
        // by a fixed separator.
        holder.setText(R.id.tv_index, (holder.adapterPosition + 1).toString() + "、")
        holder.setText(R.id.tv_content, item.content)
    }
}
