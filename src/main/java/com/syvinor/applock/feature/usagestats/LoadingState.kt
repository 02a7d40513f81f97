/*
 * Signals a load in progress, so the collector displays only the progress indicator.
 */
package com.syvinor.applock.feature.usagestats

object LoadingState : UsageStatsViewModel.UiState()
