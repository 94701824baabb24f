// Stand-in for BaseRecyclerViewAdapterHelper's BaseLoadMoreView (not served here): the type of the row shown
// while a list loads more.
package com.chad.library.adapter.base.loadmore

/**
 * Lacks the library's abstract row-view methods.
 */
abstract class BaseLoadMoreView
