// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder (not served by any registry here):
// only the members the app calls, over the real RecyclerView.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * Uncached; the library caches views and throws on a missing id.
     */
    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getView<TextView>(id).text = text
        return this
    }

    fun setBackgroundResource(id: Int, res: Int): BaseViewHolder {
        getView<View>(id).setBackgroundResource(res)
        return this
    }
}
