/*
 * Renders each UiState from a flow onto the fragment's views, so an instance is passed to a flow's
 * collect call. Each emitted state switches which panel is visible: shimmer while loading, list
 * and bottom bar on success, the empty panel on empty or error. The permission panel is hidden in
 * every handled state. Every access uses binding!!, so emit must only run while the fragment's
 * binding is set, or it throws.
 */
package com.syvinor.applock.feature.lannonex

import android.view.View
import android.widget.TextView
import cleanup.ui.CleanupButtonStyler
import com.syvinor.applock.R
import kotlinx.coroutines.flow.FlowCollector

class LannoNexStateCollector(val fragment: LannoNexFragment) : FlowCollector<LannoNexViewModel.UiState> {
    override suspend fun emit(state: LannoNexViewModel.UiState) {
        // Each handled branch sets all five visibilities, so no panel from the previous state is
        // left showing.
        when (state) {
            LannoNexViewModel.UiState.Loading -> {
                fragment.binding!!.fuaShimmer?.startShimmer()
                fragment.binding!!.fuaShimmer.visibility = View.VISIBLE
                fragment.binding!!.fuaLlContent.visibility = View.GONE
                fragment.binding!!.fuaLlEmpty.visibility = View.GONE
                fragment.binding!!.fuaLlBottomBar.visibility = View.GONE
                fragment.binding!!.fuaLlPermission.visibility = View.GONE
            }
            is LannoNexViewModel.UiState.Success -> {
                fragment.binding!!.fuaShimmer?.stopShimmer()
                fragment.binding!!.fuaShimmer.visibility = View.GONE
                fragment.binding!!.fuaLlContent.visibility = View.VISIBLE
                fragment.binding!!.fuaLlEmpty.visibility = View.GONE
                fragment.binding!!.fuaLlBottomBar.visibility = View.VISIBLE
                fragment.binding!!.fuaLlPermission.visibility = View.GONE
                // The count placeholder is replaced by the list size; for example, 3 apps turns
                // "_value_" into "3".
                fragment.binding!!.fuaTvAppCount.text = fragment.getString(R.string.SBUA1163)
                    .replace("_value_", state.apps.size.toString())
                // The formatted total byte size is joined to a second label with a single space.
                fragment.binding!!.fuaTvStorage.text = LannoNexFormatter.formatUnusedAppStorage(state.totalSizeBytes) +
                    " " + fragment.getString(R.string.SBUA1164)
                fragment.adapter.submitList(state.apps)
                // The bulk-clean button's style depends on whether the list has any apps, so an
                // empty Success still shows the button in its inactive form.
                CleanupButtonStyler.apply(
                    fragment.binding!!.fuaBtnBulkClean,
                    state.apps.isNotEmpty(),
                    fragment.getString(R.string.SBUA1162)
                )
            }
            LannoNexViewModel.UiState.Empty -> {
                fragment.binding!!.fuaShimmer?.stopShimmer()
                fragment.binding!!.fuaShimmer.visibility = View.GONE
                fragment.binding!!.fuaLlContent.visibility = View.GONE
                fragment.binding!!.fuaLlEmpty.visibility = View.VISIBLE
                fragment.binding!!.fuaLlBottomBar.visibility = View.GONE
                fragment.binding!!.fuaLlPermission.visibility = View.GONE
                fragment.playEmptyResultAnimation()
            }
            LannoNexViewModel.UiState.Error -> {
                fragment.binding!!.fuaShimmer?.stopShimmer()
                fragment.binding!!.fuaShimmer.visibility = View.GONE
                fragment.binding!!.fuaLlContent.visibility = View.GONE
                // Error reuses the empty panel and only changes its title; if no view with that id
                // exists, the title is left unchanged.
                fragment.binding!!.fuaLlEmpty.visibility = View.VISIBLE
                fragment.binding!!.fuaLlBottomBar.visibility = View.GONE
                fragment.binding!!.fuaLlPermission.visibility = View.GONE
                fragment.binding!!.root.findViewById<TextView?>(R.id.isec_tv_title)
                    ?.setText(R.string.SBUA1158)
            }
            // Idle and any other state leave the views exactly as they were.
            LannoNexViewModel.UiState.Idle -> Unit
            else -> Unit
        }
    }
}
