/*
 * Runs a fragment action by id. For a toggle it changes the item's selection in the view model,
 * then finds the row by path in the adapter's current list and notifies only that row. For a
 * filter it passes the type on, and null is allowed.
 */
package com.syvinor.applock.business.phonemanager.largefile

// actionId 0 toggles a file's selection, any other id applies a type filter.
class LargeFileFragmentAction(
    val fragment: LargeFileFragment,
    val actionId: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (actionId) {
            0 -> {
                val largeFileItem = arg as LargeFileItem
                fragment.viewModel.toggleSelect(largeFileItem)
                val index = fragment.adapter.currentList.indexOfFirst {
                    (it as LargeFileItem).path == largeFileItem.path
                }
                // The index is -1 when the item is not in the shown list, and then nothing is
                // notified.
                if (index >= 0) {
                    fragment.adapter.notifyItemChanged(index)
                }
            }
            else -> fragment.viewModel.setFilter(arg as LargeFileType?)
        }
    }
}
