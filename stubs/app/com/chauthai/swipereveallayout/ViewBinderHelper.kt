// Stand-in for chauthai's ViewBinderHelper (not served by any registry here): keeps each row's open
// state by key across recycled views; with open-only-one, opening a row closes the others.
package com.chauthai.swipereveallayout

class ViewBinderHelper {
    private val openKeys = HashSet<String>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bind(layout: SwipeRevealLayout, id: String) {
        layouts.entries.removeAll { it.value === layout }
        layouts[id] = layout
        layout.move(id in openKeys, false, false)
        layout.stateListener = { opened ->
            if (opened) {
                if (openOnlyOne) openKeys.filter { it != id }.forEach { closeLayout(it) }
                openKeys.add(id)
            } else {
                openKeys.remove(id)
            }
        }
    }

    fun closeLayout(id: String) {
        openKeys.remove(id)
        layouts[id]?.move(false, true)
    }
}
