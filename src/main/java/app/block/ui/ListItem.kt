/*
 * Holds the row types of a sectioned app list: a header with a category's blocked and total counts
 * and its toggle state, or a single app row.
 */
package app.block.ui

import com.syvinor.applock.business.appblock.BlockAppCategory

sealed class ListItem {
    data class HeaderItem(
        val category: BlockAppCategory,
        val allBlocked: Boolean,
        val blockedCount: Int,
        val totalCount: Int,
        val toggleEnabled: Boolean,
    ) : ListItem()

    data class AppItem(val item: AppBlockItem) : ListItem()
}
