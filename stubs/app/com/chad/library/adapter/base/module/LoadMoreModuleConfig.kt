// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreModuleConfig (not served here): takes the default
// load-more row; no list here loads more, so none is kept.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

object LoadMoreModuleConfig {
    @JvmStatic
    fun setDefLoadMoreView(view: BaseLoadMoreView) {
    }
}
