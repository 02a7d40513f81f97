package com.syvinor.applock.business.phonemanager.largefile

import android.view.View
import android.widget.PopupMenu

/** Drop-down of the file-type filters (All first) under the filter label. */
object FilterPopupMenuHelper {
    fun show(anchor: View, currentFilter: LargeFileType?, onFilterSelected: (LargeFileType?) -> Unit) {
        val items = listOf<LargeFileType?>(null) + LargeFileType.values()
        val popup = PopupMenu(anchor.context, anchor)
        items.forEachIndexed { index, type ->
            popup.menu.add(0, index, index, LargeFileFilterItem(type).nameResId).apply {
                isCheckable = true
                isChecked = type == currentFilter
            }
        }
        popup.setOnMenuItemClickListener { item ->
            onFilterSelected(items[item.itemId])
            true
        }
        popup.show()
    }
}
