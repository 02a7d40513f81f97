/*
 * Scroll callback that asks the fragment to load more rows for the current tab and redraws the
 * list only when that load reports new rows.
 */
package com.syvinor.applock.feature.bratelin

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Loads more items when the list is scrolled down near its end. */
class BrateLinScrollListener (
    val fragment: BrateLinFragment,
) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (dy <= 0) return
            val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
            val lastVisible = lm.findLastVisibleItemPosition()
            if (lastVisible == RecyclerView.NO_POSITION) return
            // With 50 visible items (lastIndex 49), loading starts once position 43 is on screen;
            // refreshList runs only if loadMoreForCurrentTab returns true.
            if (lastVisible >= fragment.visibleItems().lastIndex - 6 && fragment.loadMoreForCurrentTab()) {
                fragment.refreshList()
            }
        }
    }
