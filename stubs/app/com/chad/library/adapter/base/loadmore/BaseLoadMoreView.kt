// Stand-in for BaseRecyclerViewAdapterHelper's BaseLoadMoreView (not served here): the row shown while
// a list loads more.
package com.chad.library.adapter.base.loadmore

import android.view.View
import android.view.ViewGroup

abstract class BaseLoadMoreView {
    abstract fun getRootView(parent: ViewGroup): View
}
