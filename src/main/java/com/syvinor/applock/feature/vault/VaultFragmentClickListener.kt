/*
 * Handles tab-style taps for three kinds of owner, each cast from target by mode. Mode 0 switches
 * the vault fragment's tab and re-filters the loaded files. Mode 1 works on an e_2.a_2 holder. Any
 * other mode selects a tab in PhoneManageMenuActivity.
 */
package com.syvinor.applock.feature.vault

import android.view.View
import com.google.android.exoplayer2.ui.e_2
import com.syvinor.applock.business.main.ui.PhoneManageMenuActivity

// Shared click listener; mode selects which target type is handled.
class VaultFragmentClickListener(
    private val target: Any,
    private val position: Int,
    private val mode: Int
): View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val fragment = target as VaultFragment
                // Tapping the current tab does nothing, which avoids a needless re-filter.
                if (fragment.selectedTab == position) return
                fragment.selectTab(position)
                // Files are re-filtered only when the state is LoadedFiles; during loading or
                // error the tab still changes but the list is left as it is.
                val value = (fragment.viewModel.fileState.value as? VaultViewModel.FileState.LoadedFiles)?.files
                if (value != null) {
                    fragment.submitFilteredFiles(value)
                    if (fragment.adapter.isMultiSelectMode) {
                        fragment.updateMultiSelectUi()
                    }
                }
            }
            1 -> {
                val holder = target as e_2.a_2
                val outer = holder.`this$0`
                // e_2.b is skipped when position equals holder.k, but outer.k is dismissed in both
                // cases.
                if (position != holder.k) {
                    e_2.b(outer, holder.j.get(position))
                }
                outer.k.dismiss()
            }
            else -> (target as PhoneManageMenuActivity).selectTab(position, true)
        }
    }
}
