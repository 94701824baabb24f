/*
 * Shows a SpeedItem label with one of three indicators: a progress bar, a right-side icon or a
 * light icon. Which one appears is chosen from package_name and isSelect.
 */
package com.app.adapter

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rh.clear.dusting.R
import com.app.bean.SpeedItem

class SpeedAdapter(val mcontext: Context) :
    BaseQuickAdapter<SpeedItem, BaseViewHolder>(R.layout.item_speed) {
    override fun convert(holder: BaseViewHolder, item: SpeedItem) {
        holder.setText(R.id.tv_label, item.label)
        // All three visibilities are set on each bind, so a recycled row never carries over the
        // state of another item.
        val ivLight = holder.getView<AppCompatImageView>(R.id.iv_light)
        val ivRight = holder.getView<AppCompatImageView>(R.id.iv_right)
        val progressBar = holder.getView<ProgressBar>(R.id.progress_bar)

        // A package_name of "success" shows the progress bar and hides both icons; any other
        // shows the right icon alone.
        if (item.package_name == "success") {
            ivLight.visibility = View.GONE
            ivRight.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        } else {
            ivLight.visibility = View.GONE
            ivRight.visibility = View.VISIBLE
            progressBar.visibility = View.GONE
        }

        // Runs after the package_name check, so selection wins. With isSelect true and
        // package_name "success", the bar is hidden and only the light icon shows.
        if (item.isSelect) {//是否选中
            progressBar.visibility = View.GONE
            ivLight.visibility = View.VISIBLE
            ivRight.visibility = View.GONE
        }


    }
}
