// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreModuleConfig (not served here): holds the default
// load-more row.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

object LoadMoreModuleConfig {
    private var defLoadMoreView: BaseLoadMoreView? = null

    @JvmStatic
    fun setDefLoadMoreView(view: BaseLoadMoreView) {
        defLoadMoreView = view
    }
}
