/*
 * Signals that there are no rows to show, so the collector displays only the empty view.
 */
package com.syvinor.applock.feature.usagestats

object EmptyState : UsageStatsViewModel.UiState()
