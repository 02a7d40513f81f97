package com.syvinor.applock.feature.vault

/** Vault loading state */
object LoadingState : VaultViewModel.VaultStatusState()
