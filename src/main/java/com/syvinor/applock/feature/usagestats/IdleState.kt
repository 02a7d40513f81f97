package com.syvinor.applock.feature.usagestats

/** Initial state; the UI leaves its views unchanged. */
object IdleState : UsageStatsViewModel.UiState()
