package com.widget.loadmore.view

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

/** The app's "loading more" row at the end of lists. */
class AppLoadMoreView : BaseLoadMoreView()
