/*
 * Singleton idle state for the vault restore flow, used as a VaultUiState that carries no data.
 */
package com.syvinor.applock.feature.vault

object RestoreIdleState : VaultViewModel.VaultUiState()
