/*
 * Applies each UI state emitted by the view model to the fragment's views, showing one of the
 * progress indicator, the list or the empty view. A loaded state also passes the max usage and the
 * item list to the adapter. It refreshes the home widget when today's tab is selected. An idle
 * state leaves every view as it was.
 */
package com.syvinor.applock.feature.usagestats

import android.view.View

import com.syvinor.applock.widget.UsageStatsWidget

import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(private val fragment: UsageStatsFragment) : FlowCollector<UsageStatsViewModel.UiState> {

    override suspend fun emit(state: UsageStatsViewModel.UiState) {
        when (state) {
            is IdleState -> Unit
            is LoadingState -> {
                fragment.binding.fusProgress.visibility     = View.VISIBLE
                fragment.binding.fusRecyclerView.visibility = View.GONE
                fragment.binding.fusLlEmpty.visibility      = View.GONE
            }
            is UsageStatsViewModel.UiState.Loaded -> {
                fragment.binding.fusProgress.visibility     = View.GONE
                fragment.binding.fusLlEmpty.visibility      = View.GONE
                fragment.binding.fusRecyclerView.visibility = View.VISIBLE
                // The denominator is set before the list is submitted so rows bound for the new
                // list use the new max, and its setter also rebinds rows already shown.
                fragment.adapter.maxUsageMs = state.maxUsageMs
                fragment.adapter.submitList(state.items)
                // Refresh the widget when the today-tab data was reloaded.
                if (fragment.viewModel.tab.value == UsageStatsViewModel.Tab.TODAY) {
                    UsageStatsWidget.refreshAll(fragment.requireContext().applicationContext)
                }
            }
            is EmptyState -> {
                fragment.binding.fusProgress.visibility     = View.GONE
                fragment.binding.fusRecyclerView.visibility = View.GONE
                fragment.binding.fusLlEmpty.visibility      = View.VISIBLE
            }
            is UsageStatsViewModel.UiState.Error -> {
                fragment.binding.fusProgress.visibility     = View.GONE
                fragment.binding.fusRecyclerView.visibility = View.GONE
                // An error reuses the empty view, and nothing from the error state itself is
                // displayed.
                fragment.binding.fusLlEmpty.visibility      = View.VISIBLE
            }
        }
    }
}
