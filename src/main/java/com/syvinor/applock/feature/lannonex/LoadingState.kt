/*
 * Declares a data-less singleton subtype of LannoNexViewModel.UiState.
 */
package com.syvinor.applock.feature.lannonex

object LoadingState : LannoNexViewModel.UiState()
