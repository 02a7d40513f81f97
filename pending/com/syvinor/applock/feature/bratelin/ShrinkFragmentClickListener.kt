/*
 * Click listener whose fixed actionId picks one of four behaviours on the host BrateLinFragment:
 * back navigation, the output-mode dialog, select-all or deselect-all over the visible items, or
 * opening the quality sheet for the current selection.
 */
package com.syvinor.applock.feature.bratelin

import android.view.View

class BrateLinFragmentClickListener(
    private val fragment: BrateLinFragment,
    private val actionId: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (actionId) {
            0 -> fragment.requireActivity()
                .onBackPressedDispatcher.onBackPressed()

            1 -> {
                // The host must be a BrateLinActivity, because this cast throws otherwise,
                // unlike the safe cast in the last branch.
                val activity = fragment.requireActivity() as BrateLinActivity
                activity.showOutputModeDialog({ })
            }

            2 -> {
                val visible = fragment.visibleItems()
                if (visible.isNotEmpty()) {
                    // Toggles as a group: if every visible item is already selected, all are
                    // deselected; otherwise all are selected. For example, with 3 visible and 2
                    // selected, allSelected is false, so all 3 become selected.
                    val allSelected = visible.all { it.selected }
                    fragment.viewModel.setSelection(
                        visible.map { candidate -> candidate.file.absolutePath },
                        !allSelected,
                    )
                    fragment.refreshList()
                }
            }

            else -> {
                val selected = fragment.viewModel.selectedItems()
                if (selected.isNotEmpty()) {
                    // If the host is not a BrateLinActivity, the click does nothing even when
                    // items are selected.
                    val activity = fragment.activity as? BrateLinActivity ?: return
                    // Action id 1 makes the sheet's callback post navigateToResult onto the
                    // fragment's view.
                    BrateLinQualitySheet.show(activity, selected, BrateLinFragmentAction(fragment, 1))
                }
            }
        }
    }
}
