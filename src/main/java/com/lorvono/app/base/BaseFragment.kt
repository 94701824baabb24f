/*
 * Gives each tab fragment the same startup order, so a subclass supplies only a layout and two
 * setup steps.
 */
package com.lorvono.app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Base of the app's tabs: inflates setLayoutResId, then calls initView, then initData. */
abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps run once the view exists, and again each time the view is recreated, for
        // example when the fragment returns from the back stack.
        initView()
        initData()
    }
}
