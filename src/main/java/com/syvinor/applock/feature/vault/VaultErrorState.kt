/*
 * Singleton error variant of VaultStatusState with no fields, so every error reports the same
 * state.
 */
package com.syvinor.applock.feature.vault

object VaultErrorState : VaultViewModel.VaultStatusState()
