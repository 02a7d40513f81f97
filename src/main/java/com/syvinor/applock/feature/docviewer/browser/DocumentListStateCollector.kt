/*
 * Renders the list fragment from a paired UI state and bottom mode. Every state except Loading
 * stops the refresh spinner. On Success it submits the displayed documents for the fragment's doc
 * type; otherwise it shows the empty view with either a mode-based message or the error message.
 * On Success, the empty-view details are set in the submitList callback, so they follow the list
 * the adapter has actually applied.
 */
package com.syvinor.applock.feature.docviewer.browser

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

class DocumentListStateCollector(private val fragment: DocumentListFragment) :
        FlowCollector<Pair<DocumentBrowserViewModel.DocBrowserUiState, DocumentBrowserViewModel.BottomMode>> {
        override suspend fun emit(value: Pair<DocumentBrowserViewModel.DocBrowserUiState, DocumentBrowserViewModel.BottomMode>) {
            val (uiState, mode) = value

            when (uiState) {
                is DocumentBrowserViewModel.DocBrowserUiState.Loading -> {
                    fragment.binding.emptyView.visibility = View.GONE
                }
                is DocumentBrowserViewModel.DocBrowserUiState.Success -> {
                    fragment.binding.swipeRefresh.isRefreshing = false
                    val allDocs = fragment.viewModel.getDisplayedDocuments(fragment.docType)
                    val adapter = fragment.adapter
                    // Captured before submitList, so a first fill from zero items can trigger the
                    // layout animation.
                    val wasEmpty = adapter.itemCount == 0

                    // Hidden at once when documents exist; the empty view is shown only after the
                    // new list has been applied.
                    if (allDocs.isNotEmpty()) {
                        fragment.binding.emptyView.visibility = View.GONE
                    }

                    adapter.submitList(allDocs) {
                        // Only the fragment for the active doc type consumes the scroll-to-top
                        // request, so a fragment for another type cannot use it up.
                        if (fragment.docType == fragment.viewModel.activeDocType.value) {
                            if (fragment.viewModel.consumeScrollToTop()) {
                                fragment.revealTop()
                            }
                        }
                        fragment.binding.emptyView.visibility = if (allDocs.isEmpty()) View.VISIBLE else View.GONE
                        fragment.binding.tvEmptyMessage.text = fragment.emptyMessage(mode)
                        // The description shows only for an empty list in ALL mode; an empty list
                        // in any other mode shows the message alone.
                        fragment.binding.tvEmptyDesc.visibility =
                            if (allDocs.isEmpty() &&
                                mode == DocumentBrowserViewModel.BottomMode.ALL)
                                View.VISIBLE
                            else View.GONE

                        if (wasEmpty && allDocs.isNotEmpty()) {
                            fragment.binding.recyclerView.scheduleLayoutAnimation()
                        }
                    }
                }
                is DocumentBrowserViewModel.DocBrowserUiState.Empty -> {
                    fragment.binding.swipeRefresh.isRefreshing = false
                    fragment.binding.emptyView.visibility = View.VISIBLE
                    fragment.binding.tvEmptyMessage.text = fragment.emptyMessage(mode)
                }
                is DocumentBrowserViewModel.DocBrowserUiState.Error -> {
                    fragment.binding.swipeRefresh.isRefreshing = false
                    fragment.binding.emptyView.visibility = View.VISIBLE
                    // The error text replaces the mode-based message, and the description is
                    // hidden.
                    fragment.binding.tvEmptyMessage.text = uiState.message
                    fragment.binding.tvEmptyDesc.visibility = View.GONE
                }
            }
        }
    }
